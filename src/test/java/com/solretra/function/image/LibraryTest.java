/*
 * Robolectric tests for the shared library's payment, image, widget and compat helpers. A stub
 * Host launches the app, and its step and screen methods drive and read dialogs. The image test
 * saves a bitmap to the gallery, decodes and scales pictures, fills the memory cache past its
 * limit and trims an image folder by file age. It waits on the main looper and a SharedPreferences
 * file for the trim running in the background. One test checks through /proc/self/fd that loading
 * an image leaves no open file.
 */
package com.solretra.function.image;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.solretra.app.R;
import com.solretra.compat.Api11Methods;
import com.solretra.compat.ApiLevel16Methods;
import com.solretra.function.pay.DummyPayment;
import com.solretra.function.pay.Payment;
import com.solretra.function.pay.PaymentManager;
import com.solretra.util.SynchronizableAsyncTask;
import com.solretra.util.Utils;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import stubs.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryTest {

    @Test
    public void paymentGoesToUnionPayUnpaidAndDummyPaymentReturnsTheChoice() {
        // The host's printed output goes into a discarded buffer. Screens are written below
        // target/screens-test.
        Host host = new Host(new PrintStream(new ByteArrayOutputStream()), new File("target/screens-test"));
        Activity login = host.launch();
        final List<Payment.Result> results = new ArrayList<>();
        Payment.Listener listener = new Payment.Listener() {
            @Override
            public void onResult(Payment.Result result) {
                results.add(result);
            }
        };
        PaymentManager.getInstance().pay(new Payment.Args(login, "TN0001", "01"), listener);
        // PaymentManager only starts PayActivity for a result, with the number in the "tn" extra.
        // The test then creates that activity by hand from the same intent.
        Intent pay = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("TN0001", pay.getStringExtra("tn"));
        Activity payScreen = Robolectric.buildActivity(PayActivity.class, pay).create().get();
        // Created on its own, PayActivity finishes with RESULT_CANCELED and pay_result "cancel".
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payScreen).getResultCode());
        assertEquals("cancel", shadowOf(payScreen).getResultIntent().getStringExtra("pay_result"));

        // Each round opens a new dummy payment dialog for TN0002 and taps one button. After three
        // rounds the test expects two results in the listener, and they must differ.
        for (String choice : new String[]{"确定", "取消", "确定"}) {
            new DummyPayment().pay(new Payment.Args(login, "TN0002", "01"), listener);
            host.settle();
            assertTrue(host.screen().contains("Pay TN0002 ?"));
            host.step("tap " + choice);
        }
        assertEquals(2, results.size());
        assertNotEquals(results.get(0), results.get(1));
    }

    private static Bitmap bitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Writes 100 zero bytes and sets the modification time. The remover is expected to order files
     * by that time.
     */
    private static File file(File dir, String name, long modified) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[100]);
        }
        f.setLastModified(modified);
        return f;
    }

    @Test
    public void imagesAreSavedScaledCachedAndTheirFolderKeptSmall() throws Exception {
        Host.app();
        ImageUtils.saveToGallery(Utils.appContext, bitmap(40, 30), "qr", "");
        File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "商户助手");
        assertTrue(gallery.list()[0].startsWith("qr_"));
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap(400, 200).compress(Bitmap.CompressFormat.PNG, 100, png);
        // A 400x200 picture asked for at 100x100 is expected to come back at exactly 100x100.
        Bitmap decoded = ImageUtils.decodePicture(png.toByteArray(), 100, 100);
        assertEquals(100, decoded.getWidth());
        assertEquals(100, decoded.getHeight());

        // With the class's request size, a 1200x800 bitmap is expected to be halved to 600x400 and
        // saved under /photos.
        PhotoCameraUtils.Picture picture = PhotoCameraUtils.getScaledPictureFromBitmap("/photos", bitmap(1200, 800),
                Utils.resources, PhotoCameraUtils.REQUEST_WIDTH, PhotoCameraUtils.REQUEST_HEIGHT);
        assertEquals(600, picture.bitmap.getWidth());
        assertEquals(400, picture.bitmap.getHeight());
        assertTrue(picture.file.getParentFile().getPath().endsWith("/photos"));

        GlobalImageCache cache = GlobalImageCache.getInstance();
        cache.evictAll();
        // ARGB_8888 uses 4 bytes per pixel, so a row 1000 pixels wide takes 4000 bytes.
        // maxSize/4000/2 + 1 rows make the bitmap just over half the cache. Two such bitmaps
        // cannot both fit, so putting "b" evicts "a".
        Bitmap half = bitmap(1000, cache.maxSize() / 4000 / 2 + 1);
        cache.put(new ImageKey("a", 1000), half);
        // The cache size is counted in the bitmap's bytes, not in entries.
        assertEquals(ImageUtils.getBitmapBytesSize(half), cache.size());
        cache.put(new ImageKey("b", 1000), bitmap(1000, cache.maxSize() / 4000 / 2 + 1));
        assertNull(cache.get(new ImageKey("a", 1000)));

        File dir = new File(Utils.appContext.getCacheDir(), "images");
        dir.mkdirs();
        // Four 100-byte files with increasing times, so files[0] is the oldest.
        File[] files = {file(dir, "1", 1000000), file(dir, "2", 2000000), file(dir, "3", 3000000), file(dir, "4", 4000000)};
        DiskCacheRemover remover = new DiskCacheRemover(dir.getPath(), 250, 60000);
        remover.checkIfNeeded(0);
        // The trim runs in the background. This loop polls up to 200 times, about two seconds plus
        // looper idles, until the remover writes to its "DiskCacheRemover" preferences.
        for (int i = 0; i < 200 && Utils.appContext.getSharedPreferences("DiskCacheRemover", 0).getAll().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The two oldest files are expected to be gone, leaving 200 bytes.
        assertFalse(files[0].exists() || files[1].exists());
        assertTrue(files[2].exists() && files[3].exists());
        File newer = file(dir, "5", 5000000);
        shadowOf(Looper.getMainLooper()).idle();
        // A second check right after the first is expected to delete nothing, even though file 5
        // brings the folder back to 300 bytes.
        remover.checkIfNeeded(0);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
        assertTrue(newer.exists() && files[2].exists());
    }

    @Test
    public void widgetsAndHelpersDoWhatTheirCodeSays() throws Exception {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.drawableHeight, "40px").build();
        // The widget class is loaded by name and its (Context, AttributeSet) constructor is made
        // accessible.
        Constructor<?> c = Class.forName("com.solretra.widget.DrawableControlableTextView")
                .getConstructor(android.content.Context.class, AttributeSet.class);
        c.setAccessible(true);
        TextView view = (TextView) c.newInstance(Host.app(), attrs);
        view.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(Utils.resources, bitmap(100, 50)), null, null, null);
        Drawable left = view.getCompoundDrawables()[0];
        // With drawableHeight 40px, the 100x50 drawable is scaled to a height of 40 and keeps its
        // aspect ratio, so its width is 80.
        assertEquals(80, left.getIntrinsicWidth());
        assertEquals(40, left.getIntrinsicHeight());

        final List<String> done = new ArrayList<>();
        new SynchronizableAsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... words) {
                return words[0] + words[1];
            }

            @Override
            protected void onPostExecute(String result) {
                done.add(result + Thread.currentThread().getName());
            }
        }.executeSynchronously("a", "b");
        // The thread name in the result shows that executeSynchronously ran onPostExecute on the
        // test's own thread, after doInBackground joined "a" and "b".
        assertEquals("ab" + Thread.currentThread().getName(), done.get(0));

        DownloadManager.Request req = new DownloadManager.Request(Uri.parse("http://127.0.0.1/app.apk"));
        Api11Methods.showDownloadNotification(req, false);
        // false hides the download notification, and true shows it also when the download
        // completes.
        assertEquals(DownloadManager.Request.VISIBILITY_HIDDEN, shadowOf(req).getNotificationVisibility());
        Api11Methods.showDownloadNotification(req, true);
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, shadowOf(req).getNotificationVisibility());

        ImageView image = new ImageView(Host.app());
        ApiLevel16Methods.setImageViewCropToPadding(image);
        assertTrue(image.getCropToPadding());
    }

    @Test
    public void aLoadedImageLeavesItsFileClosed() throws Exception {
        Host.app();
        File png = new File(Utils.appContext.getCacheDir(), "loaded.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap(40, 30).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(40, ImageUtils.loadImage(png.getPath(), new BitmapFactory.Options()).getWidth());
        // Every open descriptor of the process is a link under /proc/self/fd. None of them may
        // resolve to the PNG, so loadImage must have closed its stream.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(png.getCanonicalPath(), fd.getCanonicalPath());
        }
    }
}
