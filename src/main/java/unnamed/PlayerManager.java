package unnamed;

/**
 * The app's audio player, as InterstitialHelperBase refers to it. This app has no player, so
 * nothing creates one.
 */
public class PlayerManager {
}
