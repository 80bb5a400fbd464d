// Stand-in for the Alibaba speech SDK (a device and cloud service that cannot be had here): a recognition result.
package com.alibaba.idst.nui;

public class AsrResult {
    /** JSON text: {"header":{...},"payload":{"result":"..."}}. */
    public String asrResult;
}
