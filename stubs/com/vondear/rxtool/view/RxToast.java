// Stand-in for RxTool's toast (com.vondear.rxtool is not served): only the member this app calls,
// a short framework Toast on the application context kept by RxTool.
package com.vondear.rxtool.view;

import android.widget.Toast;

import com.vondear.rxtool.RxTool;

public class RxToast {

    public static void showToast(String msg) {
        Toast.makeText(RxTool.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
