package unnamed;

/**
 * Playback of the app's audio player, as its state broadcasts report it.
 */
public final class AudioPlayback {
	public enum State {
		Preparing, Stopped, Playing, Paused
	}

	private AudioPlayback() {
	}
}
