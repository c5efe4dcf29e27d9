package unnamed;

/**
 * One step of the cipher. The bitsliced rounds work on their shared {@link CipherState} in place
 * and leave both buffers untouched.
 */
interface BlockTransform {
	void process(byte[] input, byte[] output);
}
