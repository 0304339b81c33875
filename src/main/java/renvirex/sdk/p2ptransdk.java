/*
 * Declares static JNI entry points into the native p2ptransdk library, which the static
 * initializer loads once. They cover frame decoding, P2P sessions and clients, NAT detection, LAN
 * search, result objects, encryption, AVI and MP4 recording, locks and rendering. Native objects
 * are held as long handles: a create or open call returns one, later calls take it as an argument,
 * and a matching delete, close, free or release call ends it. Anything larger than an int reaches
 * Java only through arrays or objects the caller passes in.
 */
package renvirex.sdk;

public class p2ptransdk {

	// 1 once the native library has been loaded, 0 otherwise
	private static int libraryLoaded = 0;
	
	static {
		try {
			System.loadLibrary("p2ptransdk");
			libraryLoaded = 1;
		}catch (UnsatisfiedLinkError e) {
			// A failed load is only printed to standard output, so the class still initializes and
			// each native call made afterwards throws UnsatisfiedLinkError.
			e.printStackTrace(System.out);
			libraryLoaded = 0;
		}
	}

	public static native int InitFrameDecoderLib();
	
	public static native int DeInitFrameDecoderLib();

	/**
	 * The long returned by P2PCreateFrameDecoder is what this method and the P2PFrame* methods
	 * below take as decoder, up to the call that gives it to P2PDeleteFrameDecoder.
	 */
	public static native int P2PFrameDecode(long decoder,byte[] nFramePtr,int nFrameSize,int nProbeSize);
	public static native long P2PCreateFrameDecoder(int n1,int n2,int n3);
	public static native int P2PDeleteFrameDecoder(long decoder);
	public static native int P2PFrameGetObject(long decoder);
	public static native int P2PFrameGetLength(long decoder);
	/**
	 * The array is allocated by the caller, and frame bytes reach Java only by being written into
	 * it.
	 */
	public static native int P2PFrameGetData(long decoder,byte[] object,int nLength);
	public static native int P2PFrameGetMsg(long decoder);
	public static native int P2PFrameGetUserData(long decoder);
	
	
	public static final int MODE = 1;
	public static final int BUFFER_SIZE = 200;
	public static final int QUEUE_SIZE = 200;
	public static final int MAX_CLIENTS = 40;
	public static final int LOG_LEVEL = 1;
	/**
	 * These values are in milliseconds, so this is 10 seconds and CONNECT_TIMEOUT_MS below is 3
	 * seconds.
	 */
	public static final int READ_TIMEOUT_MS = 10000;
	public static final int CONNECT_TIMEOUT_MS = 3000;
	
	public static final String SERVER_ADDRESS = "203.0.113.1-6000";
	
	public static native int InitP2P(String server);
	
	public static native int DeInitP2P();
	
	/**
	 * The returned long is the session handle that the methods taking a session argument expect,
	 * such as P2PCreateClient, P2PSessionSend, P2PCreateSearchSession and P2PSetYOffset.
	 */
	public static native long P2PCreateSession(long mode, int clients, long privateID, 
			byte[] nReserved1, int nReserved2, int nReserved3,int nReserved4);
	
	/**
	 * The returned client handle is the first argument of the P2PClient* calls, and also of
	 * P2PNATClientStart, P2PSessionCheck and P2PDeleteObject.
	 */
	public static native long P2PCreateClient(long sessionObject, int remoteID, int nPort, int nProbeTime, int nTimeOut);
	
	public static native int P2PClientSend(long clientObject, int channel, int mode, byte[] sendBuf, int sendLen);
	
	
	public static native int P2PClientIsLogined(long clientObject);
	
	public static native int P2PClientGetRemoteID(long clientObject, byte[] sRemoteID, int nSize);
	
	/**
	 * privateSNSize is passed as a separate int alongside privateSN, and nothing on the Java side
	 * ties it to the string's length.
	 */
	public static native int P2PClientLogin(long clientObject, int type, String identification, 
			int reconnectTimes, int reconnectInterval, 
			String userName, String password, 
			String privateSN, int privateSNSize);
	
	
	public static native int P2PClientLogout(long clientObject);								
	
	public static native int P2PClientReconnect(long clientObject,int delay,int reserved);
	
	public static native int P2PClientSetAddr(long clientObject, int type, String ip, int port);
	
	public static native int P2PDeleteObject(long clientObject);	

	public static native int P2PNATSetType(int type);				

	public static native int P2PNATSetDetectParam(int time1, int time2);		

	public static native int P2PNATSetServerAddr(int type, String ad, String ad2, int port, int timeout);

	public static native int P2PNATSetLocalAddr(int type, String lad);		

	public static native int P2PNATDetect();							

	public static native int P2PNATClientStart(long clientObject);		

	public static native int P2PNATClientEnd();							

	public static native long P2PSStart(int type);						

	public static native int P2PSStop();								




	/**
	 * JNI binds natives by name, so this method and P2PSessionSend below reach two different
	 * native functions even though their parameters match.
	 */
	public static native int P2PSSessionSend(long SessionObject, byte[] sendBuf, int sendLen);	

	public static native int P2PSessionCheck(long clientObject, int iTimeoutSec);
	
	public static native int P2PSessionSend(long sessionObject, byte[] sendBuf, int sendLen);
	
	public static native int P2PClientSearch(long clientObject);							

	public static native int P2PClientScan(int iTimeout);				

	public static native int P2PStartSearchClient(long clientObject,int port);	

	public static native int P2PStopSearchClient();

	public static native int P2PStartSearchServer(String ip, int port);		

	public static native int P2PStopSearchServer();						

	public static native long P2PCreateSearchSession(long sessionObject, String identification);
	
	public static native int P2PSetLocalAddr(int type, String ip, int port);
	
	public static native int P2PSetSearchAddr(String ip, int port);

	public static native int P2PSClientSend(long clientObject, int channel, int mode, byte[] sendBuf, int sendLen);
	
	/**
	 * Takes a SessionObject and returns a client handle, the same long type that P2PSClientSend
	 * just above takes.
	 */
	public static native long P2PSSessionGetClient(long SessionObject);
	
	public static native int P2PWakeup(int nCount, String ip, int port, String wakeupString);	
	
	
	public static native int P2PReleaseResultData(long obj);

	public static native int P2PGetLive(int netType,String identification,int port,String cmd);
	
	public static native int P2PGetReceiveRate();
	
	
	/**
	 * The reader handle returned here feeds P2PReaderGetFrame and P2PReaderGetSize, and each frame
	 * handle from P2PReaderGetFrame is what P2PReaderFreeFrame takes.
	 */
	public static native long P2PCreateReader();
	
	public static native long P2PReaderGetFrame(long reader);
	
	public static native int P2PReaderGetSize(long reader);
	
	public static native int P2PReaderFreeFrame(long frame);
	
	
	public static native int P2PGetObjectType(long object);
	
	public static native int P2PGetResultHeaderLength(long object);	
	
	/**
	 * P2PGetResultHeaderLength above returns an int for the same object, while the header bytes
	 * come back only through buf, with bufSize passed alongside.
	 */
	public static native int P2PGetResultHeader(long object,byte[] buf,int bufSize);
	
	
	public static native int P2PGetResultIntData(long object,int[] data,int size);
	
	public static native int P2PGetResultByteData(long object,byte[] data,int size);
	
	public static native int P2PYUV2RGB(byte[] image,int[] x,int y,int pixelformat);
	
	
	public static native int P2PSetYOffset(long session,int offset);
	
	
	/**
	 * Encrypt and Decrypt return only an int, so any transformed bytes can come back only by being
	 * written into data.
	 */
	public static native int Encrypt(String key, byte[] data);
	
	public static native int Decrypt(String key, byte[] data);
	
	
	/**
	 * The handle from GetIPSet is what IPSetGetCount, IPSetGetFirst and IPSetGetNext read, and
	 * ReleaseIPSet ends it.
	 */
	public static native long GetIPSet();
	
	public static native int IPSetGetCount(long ipSet);
	
	public static native int IPSetGetFirst(long ipSet, byte[] buf, int size);
	
	public static native int IPSetGetNext(long ipSet, byte[] buf, int size);
	
	public static native int ReleaseIPSet(long ipSet);
	
	
	/**
	 * The decoded fields come back only through the time array, and Time2HL below writes its two
	 * ints into result in the same way.
	 */
	public static native int HL2Time(int high, int low, int[] time);
	
	public static native int Time2HL(int year, int month, int day, int hour, int minute, int second, int millisecond, int[] result);
	
	
	/**
	 * The encoder handle goes to AEEncode, which can only deliver data through the caller's output
	 * array, and AEDelete ends it.
	 */
	public static native long AECreate(int sampleRate, int channels);
	
	public static native int AEDelete(long encoder);
	
	public static native int AEEncode(long encoder, byte[] input, byte[] output, int length);
	
	
	/**
	 * The returned handle is taken by every AVI* call and ended by AVIClose, and MP4Open below
	 * follows the same pattern with MP4Close.
	 */
	public static native long AVIOpen(String path);
	
	public static native int AVIAddAudio(long avi, byte[] data, int length);
	
	public static native int AVIAddVideo(long avi, int keyFrame, byte[] data, int length);
	
	public static native int AVIClose(long avi);
	
	public static native int AVIFlush(long avi);
	
	public static native int AVISetBitRate(long avi, int bitRate);
	
	public static native int AVISetImageSize(long avi, int width, int height);
	
	public static native int AVITell(long avi);
	
	
	public static native long MP4Open(String path, int width, int height);
	
	public static native int MP4AddFrame(long mp4, byte[] frame, int length);
	
	public static native int MP4Close(long mp4);
	
	public static native int MP4Flush(long mp4);
	
	public static native int MP4SetFrameRate(long mp4, int frameRate);
	
	public static native int MP4Tell(long mp4);
	
	
	/**
	 * PLLock and PLUnLock take the handle returned here, and PLDelete ends it.
	 */
	public static native long PLCreate();
	
	public static native int PLDelete(long lock);
	
	public static native int PLLock(long lock);
	
	public static native int PLUnLock(long lock);
	
	
	public static native int init(int type);
	
	public static native int release();
	
	public static native long create(int type);
	
	public static native int delete(long renderer);
	
	/**
	 * Unlike most renderer calls, drawframe, snapshot and updateimage take no renderer handle.
	 */
	public static native int drawframe(int x, int y, int width, int height);
	
	public static native int drawimage(long renderer, int texture);
	
	public static native int enablemask(long renderer, int enable);
	
	/**
	 * Values beyond the int result can reach Java only through fields of the passed variables
	 * object.
	 */
	public static native int getvariables(long renderer, RenderVariables variables);
	
	public static native int setcamera(long renderer, float x, float y, float z);
	
	public static native int setmask(long renderer, float left, float top, float right, float bottom);
	
	public static native int setview(long renderer, float x, float y, float width, float height);
	
	public static native int setviewangle(long renderer, float angle);
	
	public static native int setwin(long renderer, int x, int y, int width, int height, float scale);
	
	public static native int snapshot(int x, int y, int width, int height, byte[] buffer);
	
	public static native int updateimage(RenderImage image, byte[] data);
};
