// Stand-in for Espressif EspTouch (SmartConfig, not served here): a provisioning task.
package com.espressif.iot.esptouch;

import java.util.List;

public interface IEsptouchTask {
    void setEsptouchListener(IEsptouchListener esptouchListener);

    void interrupt();

    List<IEsptouchResult> executeForResults(int expectTaskResultCount);

    boolean isCancelled();

    void setPackageBroadcast(boolean broadcast);
}
