// Stand-in for the renvirex P2P SDK's view limits (vendor SDK, not available), the type
// p2ptransdk.getvariables fills: the allowed pan, pitch and yaw ranges in degrees.
package renvirex.sdk;

public class RenderVariables {
    public float minPan;
    public float maxPan;
    public float minPitch;
    public float maxPitch;
    public float minYaw;
    public float maxYaw;
}
