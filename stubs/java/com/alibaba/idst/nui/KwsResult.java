// Stand-in for the Alibaba speech SDK (a device and cloud service that cannot be had here): keyword results (the stand-in has none).
package com.alibaba.idst.nui;

public class KwsResult {
}
