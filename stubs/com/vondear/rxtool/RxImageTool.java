// Stand-in for RxTool's image/size tool (com.vondear.rxtool is not served): only the member this app
// calls, using the display density of the application context kept by RxTool.
package com.vondear.rxtool;

public class RxImageTool {

    /** dp to px, rounded to the nearest pixel. */
    public static int dp2px(float dpValue) {
        float density = RxTool.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
