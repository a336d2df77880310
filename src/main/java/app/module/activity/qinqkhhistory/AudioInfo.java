/*
 * Holds an audio file reference together with a playback flag.
 */
package app.module.activity.qinqkhhistory;

public class AudioInfo {
    public String file;
    public boolean play;

    public AudioInfo(String file, boolean play) {
        this.file = file;
        this.play = play;
    }
}
