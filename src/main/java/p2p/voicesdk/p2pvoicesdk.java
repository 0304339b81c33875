/*
 * Binds the native p2pvoice library. The static initializer loads it once, when the class is
 * initialized, and records the outcome in libraryLoaded. The public static fields hold mutable
 * audio defaults.
 */
package p2p.voicesdk;

public class p2pvoicesdk {

	public static int sampleRate=16000;
	public static int bitRate=128;
	public static int bufferMs=100;


	// 1 once the native library has been loaded, 0 otherwise
	private static int libraryLoaded = 0;
	
	public p2pvoicesdk() {
		
	}


	static {
		try {
			System.loadLibrary("p2pvoice");
			libraryLoaded = 1;
		}catch (UnsatisfiedLinkError e) {
			// A failed load is only printed, not rethrown, so the class still initializes and the
			// first native call afterwards throws UnsatisfiedLinkError.
			e.printStackTrace(System.out);
			libraryLoaded = 0;
		}
	}

	public static native int Init(String seed,int bitrate,int samplerate,int bufferms);

	public static native int InputData(byte[] coded_packet, int len);

	public static native int GetFrameLength();

	public static native int GetFrameData(byte[] rawbuf,int size);


	public static native int GetResult(byte[] result,int size);

	public static native int DeInit();

	public static native int Gen16(byte[] coded_packet,int result,int size);

	public static native int GenFlag();

	public static native int GenBit(int result);

	public static native int GenFre(int result);

}
