/*
 * Declares the playback controls an audio clip provides: start, pause, resume, stop, looping,
 * volume and release.
 */
package Cyberix;

public abstract interface AudioPlayer {
	public abstract void start();

	public abstract boolean isPlaying();

	public abstract void close();

	public abstract void setLoopCount(int loopCount);

	public abstract void pause();

	public abstract void resume();

	public abstract void setVolume(float volume);

	public abstract void stop();
}
