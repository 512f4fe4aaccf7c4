package we;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import barcode.BarcodeScanner;
import barcode.BarcodeScannerOptions;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for ML Kit's internal barcode scanner factory, whose engine is a native library that
 * cannot load on this JVM. Its scanners read QR and PDF417 codes with ZXing core. {@link Registrar}
 * makes it MlKitContext's component (listed in the app's manifest).
 */
public class f_2 {

    public BarcodeScanner a(BarcodeScannerOptions options) {
        return new ZxingScanner(options.getFormat());
    }

    /** Registers the factory with MlKitContext. */
    public static class Registrar implements ComponentRegistrar {
        @Override
        public List<Component<?>> getComponents() {
            return Collections.singletonList(Component.of(new f_2(), f_2.class));
        }
    }

    static class ZxingScanner implements BarcodeScanner {
        private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

        ZxingScanner(int formats) {
            List<BarcodeFormat> possible = new ArrayList<>();
            // Only QR and PDF417 are searched for here, whereas ML Kit's scanner also reads the
            // other formats that the mask may name.
            if (formats == Barcode.FORMAT_ALL_FORMATS || (formats & Barcode.FORMAT_QR_CODE) != 0) {
                possible.add(BarcodeFormat.QR_CODE);
            }
            if (formats == Barcode.FORMAT_ALL_FORMATS || (formats & Barcode.FORMAT_PDF417) != 0) {
                possible.add(BarcodeFormat.PDF_417);
            }
            hints.put(DecodeHintType.POSSIBLE_FORMATS, possible);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }

        @Override
        public Task<List<Barcode>> process(InputImage input) {
            Bitmap bitmap = input.getBitmapInternal();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            try {
                // MultiFormatReader yields at most one code per decode, so the list holds one
                // entry even when the image shows several, unlike ML Kit, which reports every
                // barcode it finds.
                Result result = new MultiFormatReader().decode(image, hints);
                return Tasks.forResult(Collections.singletonList(new Barcode(new ZxingSource(result))));
            } catch (NotFoundException e) {
                return Tasks.forResult(Collections.emptyList());
            } catch (RuntimeException e) {
                return Tasks.forException(e);
            }
        }

        @Override
        public void close() {
        }

        @Override
        public Feature[] getOptionalFeatures() {
            return new Feature[0];
        }
    }

    /** One ZXing result as ML Kit's Barcode reads it; the typed values are left out. */
    static class ZxingSource implements BarcodeSource {
        private final Result result;

        ZxingSource(Result result) {
            this.result = result;
        }

        @Override
        public int getFormat() {
            return result.getBarcodeFormat() == BarcodeFormat.QR_CODE ? Barcode.FORMAT_QR_CODE : Barcode.FORMAT_PDF417;
        }

        @Override
        public int getValueType() {
            // Always TEXT in this stub; ML Kit classifies payloads such as URLs or Wi-Fi data and
            // fills the matching typed getters, which all give null here.
            return Barcode.TYPE_TEXT;
        }

        /** The payload's bytes: ZXing's byte segments where it keeps them, else the text. */
        @Override
        public byte[] getRawBytes() {
            Object segments = result.getResultMetadata() == null ? null : result.getResultMetadata().get(ResultMetadataType.BYTE_SEGMENTS);
            if (segments == null) {
                return result.getText().getBytes(StandardCharsets.UTF_8);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (Object segment : (List<?>) segments) {
                bytes.write((byte[]) segment, 0, ((byte[]) segment).length);
            }
            return bytes.toByteArray();
        }

        @Override
        public String getRawValue() {
            return result.getText();
        }

        @Override
        public String getDisplayValue() {
            return result.getText();
        }

        @Override
        public Rect getBoundingBox() {
            // No position is reported here, though ML Kit gives a bounding box and corner points
            // for each detected barcode.
            return null;
        }

        @Override
        public Point[] getCornerPoints() {
            return null;
        }

        @Override
        public Barcode.CalendarEvent getCalendarEvent() {
            return null;
        }

        @Override
        public Barcode.ContactInfo getContactInfo() {
            return null;
        }

        @Override
        public Barcode.DriverLicense getDriverLicense() {
            return null;
        }

        @Override
        public Barcode.Email getEmail() {
            return null;
        }

        @Override
        public Barcode.GeoPoint getGeoPoint() {
            return null;
        }

        @Override
        public Barcode.Phone getPhone() {
            return null;
        }

        @Override
        public Barcode.Sms getSms() {
            return null;
        }

        @Override
        public Barcode.UrlBookmark getUrl() {
            return null;
        }

        @Override
        public Barcode.WiFi getWifi() {
            return null;
        }
    }
}
