// Stand-in for the Nokia UI API's Sound, the phone's tone player, which no package registry serves.
// It keeps whether it is playing or stopped; it plays no audio.
package com.nokia.mid.sound;

public class Sound {

    private int state = 0;

    public Sound(int frequency, long duration) {
    }

    public void init(byte[] data, int type) {
    }

    public void setGain(int gain) {
    }

    public void play(int loop) {
        state = 1;
    }

    public void stop() {
        state = 0;
    }

    public int getState() {
        return state;
    }
}
