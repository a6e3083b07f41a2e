/*
 * Checks that ShowQrcodeActivity shows the signed-in student's number, name and department, plus a
 * QR image. The test reads the image back with ZXing and compares the text with Key.eCode of the
 * student number, an @ and today's date as MMdd.
 */
package com.belsario.newzjgs.web;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.newzjgs.R;
import com.belsario.newzjgs.mvp.ui.activity.ShowQrcodeActivity;
import com.belsario.newzjgs.utils.base64.Key;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowQrcodeTest {

    @Test
    public void showsTheSignedInUserAndTodaysCode() throws Exception {
        // Signing in stores the student whose details the screen reads.
        Web.signIn();
        ShowQrcodeActivity a = Web.open(ShowQrcodeActivity.class, new Intent(Web.app(), ShowQrcodeActivity.class));
        assertEquals("2021001 / 张同学", ((TextView) a.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("计算机学院", ((TextView) a.findViewById(R.id.tv_qr_department)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_qr)).getDrawable()).getBitmap();
        // The bitmap's pixels are copied into an ARGB array so RGBLuminanceSource and
        // HybridBinarizer can turn them into something QRCodeReader accepts.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // On March 5, for example, the encoded input would be 2021001@0305.
        assertEquals(Key.eCode("2021001@" + new SimpleDateFormat("MMdd").format(new Date())), text);
    }
}
