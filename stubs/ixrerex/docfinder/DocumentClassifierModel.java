package ixrerex.docfinder;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the document classifier (the multi-head neural network "classifierOnDeviceV2"
 * fetched from the CDN, which no served package runs on this JVM). Its heads follow plain rules on
 * the image: "classifier" says "id_front" when the left third (where a front's photo sits) is
 * darker than the rest, else "id_back"; "brightness" says "ok" or "dark" by the mean brightness.
 * A head is above its threshold when its measure is clear of the rule's boundary.
 */
public class DocumentClassifierModel {

    public Map<String, TensorFlowClassification> recognizeMultiHeadOutput(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        long left = 0;
        long rest = 0;
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int luma = (((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000;
            if (i % width < width / 3) {
                left += luma;
            } else {
                rest += luma;
            }
        }
        float leftMean = left / (float) (height * (width / 3));
        float restMean = rest / (float) (height * (width - width / 3));
        float mean = (left + rest) / (float) pixels.length;
        float contrast = (restMean - leftMean) / 255f;
        Map<String, TensorFlowClassification> heads = new LinkedHashMap<>();
        heads.put("classifier", new TensorFlowClassification(contrast > 0 ? "id_front" : "id_back", Math.min(1f, 0.5f + Math.abs(contrast)), Math.abs(contrast) >= 0.05f));
        heads.put("brightness", new TensorFlowClassification(mean >= 60 ? "ok" : "dark", Math.min(1f, mean / 120f), Math.abs(mean - 60) >= 10));
        return heads;
    }
}
