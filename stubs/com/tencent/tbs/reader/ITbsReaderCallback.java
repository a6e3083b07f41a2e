// Stand-in for the Tencent TBS file reader's ITbsReaderCallback (com.tencent.tbs.reader is not served):
// the callback this app implements.
package com.tencent.tbs.reader;

public interface ITbsReaderCallback {
    void onCallBackAction(Integer actionType, Object args, Object result);
}
