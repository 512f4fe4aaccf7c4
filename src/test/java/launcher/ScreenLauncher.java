/*
 * Runs the screen demos inside Robolectric. main hands its arguments over through a system
 * property, runs Screens with JUnit and turns the result into the exit code. Screens.run parses
 * the arguments into args and hands control to the chosen part; the part classes get this Screens
 * and use its args, idle, show and save. show and save share one counter, so the PNG files are
 * numbered in the order they were made. describe prints the visible text and image resource names
 * under a view, so each picture comes with a readable summary.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import camera.DeviceCameras;
import mobi.ixtevan.benefitinapp.activity.TransactionStatusActivity;

/**
 * The start: Android is the host, here Robolectric. Drives each screen as a person would and
 * writes a PNG of it into the folder given first; the other arguments are name=value pairs.
 * {@code part=} picks the part that it plays (payment when not given).
 * Not a test: run by README's start command, never by the test run.
 */
public class ScreenLauncher {
    /**
     * Order matters to payment, which installs wallets from the end of this array: with one
     * installed it is only the last entry.
     */
    static final String[] WALLETS = {"mobi.ixtevan.benefitdev", "mobi.ixtevan.benefit"};

    public static void main(String[] args) {
        // JUnitCore takes no arguments for the test, so they travel joined by newlines and run
        // splits them back. An argument that itself holds a newline would become two.
        System.setProperty("launcher.args", String.join("\n", args));
        // Screens carries its own runner annotation, so JUnitCore starts it inside Robolectric.
        Result result = JUnitCore.runClasses(Screens.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics makes View.draw put real pixels into the bitmap. The DeviceCameras shadows
     * stand in for the camera classes during every part.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = {DeviceCameras.Session.class, DeviceCameras.Reader.class, DeviceCameras.ReaderImage.class,
            DeviceCameras.TextureSurface.class, DeviceCameras.Display.class})
    public static class Screens {
        File out;
        // Last number given to a picture; show and save raise it before use, so the first file is
        // 01.
        int shot;
        // Keeps the order the arguments were given in; for a repeated name, the later value wins.
        final Map<String, String> args = new LinkedHashMap<>();

        @Test
        public void run() throws Exception {
            // given[0] is always the output folder; it is never treated as a name=value pair.
            String[] given = System.getProperty("launcher.args").split("\n");
            out = new File(given[0]);
            out.mkdirs();
            for (int i = 1; i < given.length; i++) {
                String[] pair = given[i].split("=", 2);
                args.put(pair[0], pair.length > 1 ? pair[1] : "");
            }
            switch (args.getOrDefault("part", "payment")) {
                case "payment": payment(); break;
                case "barcode": new BarcodePart(this).run(); break;
                case "docfinder": new DocFinderPart(this).run(); break;
                case "faceretry": new FaceRetryPart(this).run(); break;
                case "camera": new CameraPart(this).run(); break;
                case "facesocket": new FaceSocketPart(this).run(); break;
                case "facecamera": new FaceCameraPart(this).run(); break;
                case "facesession": new FaceSessionPart(this).run(); break;
                // An unknown part fails the test, so main exits with 1.
                default: throw new IllegalArgumentException("no part " + args.get("part"));
            }
        }

        void payment() throws Exception {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantActivity.class);
            // Every argument becomes a string extra, part= included; MerchantActivity reads only
            // the names it asks for.
            for (Map.Entry<String, String> arg : args.entrySet()) {
                intent.putExtra(arg.getKey(), arg.getValue());
            }
            // visible() attaches the window, so the decor view has a size that show can draw.
            MerchantActivity merchant = Robolectric.buildActivity(MerchantActivity.class, intent).setup().visible().get();
            show("checkout", merchant.getWindow().getDecorView());
            // Three rounds, with 0, 1 and then 2 wallets installed.
            for (int installed = 0; installed <= WALLETS.length; installed++) {
                for (int i = 0; i < WALLETS.length; i++) {
                    shadowOf(merchant.getPackageManager()).removePackage(WALLETS[i]);
                    // Installs the last `installed` entries. With installed=1, i=1 passes (2-1 <=
                    // 1) and i=0 fails (2 <= 1 is false). Each round first removes the wallet, so
                    // a wallet installed in an earlier round does not linger.
                    if (WALLETS.length - i <= installed) {
                        PackageInfo wallet = new PackageInfo();
                        wallet.packageName = WALLETS[i];
                        shadowOf(merchant.getPackageManager()).installPackage(wallet);
                    }
                }
                System.out.println("== click with " + installed + " wallet(s) installed");
                merchant.button.performClick();
                idle(Duration.ZERO);
                // A refused checkout ends payment at once, so neither later rounds nor the status
                // screens run.
                if (merchant.failedCode != null) {
                    show("checkout-failed", merchant.getWindow().getDecorView());
                    return;
                }
                Dialog chooser = ShadowDialog.getLatestDialog();
                // The latest dialog can be one already dismissed in an earlier round, so only a
                // showing one is treated as the chooser.
                if (chooser != null && chooser.isShowing()) {
                    show("chooser", chooser.getWindow().getDecorView());
                    ListView list = ((androidx.appcompat.app.AlertDialog) chooser).getListView();
                    // Taps the last entry in the list.
                    int tapped = list.getCount() - 1;
                    System.out.println("tap: " + list.getAdapter().getItem(tapped));
                    list.performItemClick(list.getAdapter().getView(tapped, null, list), tapped, tapped);
                }
                printStarted(merchant);
                System.out.println("== second click at once");
                // The second click comes with no time passed, so printStarted shows whether it
                // started anything.
                merchant.button.performClick();
                printStarted(merchant);
                // Five seconds of main-looper time pass before the next round, which CheckoutTest
                // shows is how long a second click is ignored.
                idle(Duration.ofSeconds(5));
            }
            status(true);
            status(false);
        }

        void status(boolean success) throws Exception {
            // An argument that was not given becomes a null extra. currency is filled from the
            // qrString argument and cardNumber from resultCardNumber.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionStatusActivity.class)
                    .putExtra("isSuccess", success)
                    .putExtra("amount", args.get("amount"))
                    .putExtra("currency", args.get("qrString"))
                    .putExtra("merchant", args.get("merchantName"))
                    .putExtra("cardNumber", args.get("resultCardNumber"))
                    .putExtra("failedMessage", args.get("failedMessage"));
            Activity activity = Robolectric.buildActivity(TransactionStatusActivity.class, intent).setup().visible().get();
            show(success ? "status-success" : "status-failure", activity.getWindow().getDecorView());
        }

        void printStarted(Activity activity) {
            // getNextStartedActivity removes the intent it returns, so each call reports only
            // starts not yet printed.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started == null) {
                System.out.println("started: nothing");
                return;
            }
            // Prints the explicit component when there is one, or else the intent's data URI.
            System.out.println("started: " + started.getAction() + " " + (started.getComponent() != null
                    ? started.getComponent().flattenToShortString() : started.getDataString()));
            Bundle extras = started.getExtras();
            if (extras != null) {
                // Keys are sorted so the printout comes out in the same order every run.
                for (String key : new TreeSet<>(extras.keySet())) {
                    System.out.println("  " + key + " = " + extras.get(key));
                }
            }
        }

        void idle(Duration duration) {
            // Advances the main looper's clock by the duration and runs the tasks that fall due;
            // ZERO runs only those already due.
            shadowOf(Looper.getMainLooper()).idleFor(duration);
        }

        void show(String name, View root) throws Exception {
            // Runs pending main-looper work first, so layout and posted updates show in the
            // picture.
            idle(Duration.ZERO);
            // The third picture named checkout, for example, is written as 03-checkout.png.
            File png = new File(out, String.format("%02d-%s.png", ++shot, name));
            // A root that was never laid out has width or height 0, and createBitmap then throws.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream stream = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("== screen " + name + " (" + png + ")");
            describe(root);
        }

        // For bitmaps that do not come from a view. Unlike show, it neither idles nor describes.
        // It rethrows IOException unchecked, so callers need not declare it.
        void save(String name, Bitmap bitmap) {
            File png = new File(out, String.format("%02d-%s.png", ++shot, name));
            try (FileOutputStream stream = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.out.println("== image " + name + " (" + png + ")");
        }

        void describe(View view) {
            // INVISIBLE and GONE both skip the whole subtree.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  text: " + ((TextView) view).getText());
            } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
                int id = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
                // A drawable that was not made from a resource gives no positive ID and is printed
                // as "?".
                System.out.println("  image: " + (id > 0 ? view.getResources().getResourceEntryName(id) : "?"));
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    describe(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
