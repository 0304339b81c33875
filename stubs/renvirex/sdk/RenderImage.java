// Stand-in for the renvirex P2P SDK's frame descriptor (vendor SDK, not available), the type
// p2ptransdk.updateimage takes: one frame's pixel format, window placement and size.
package renvirex.sdk;

public class RenderImage {
    public int format;
    public int winX;
    public int winY;
    public int winMode;
    public int width;
    public int height;
    public int stride;
}
