package ixrerex.docfinder;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the document corner model (the neural network "docfinderModel" fetched from the CDN,
 * which no served package runs on this JVM). It takes the largest bright region on a darker
 * background as the document and gives its four corners (top left, top right, bottom right,
 * bottom left) relative to the image; none when the region runs out of the image or there is
 * none.
 */
public class CornerModel {
    private static final String[] TITLES = {"topLeft", "topRight", "bottomRight", "bottomLeft"};

    public List<TensorFlowRecognition> recognizeImage(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int min = 255;
        int max = 0;
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = (((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000;
            min = Math.min(min, pixels[i]);
            max = Math.max(max, pixels[i]);
        }
        if (max - min < 40) {
            return Collections.emptyList();
        }
        int threshold = (min + max) / 2;
        // The largest 4-connected bright region; its corners are the extremes of x + y and x - y.
        boolean[] seen = new boolean[pixels.length];
        int[] best = null;
        int bestSize = 0;
        for (int start = 0; start < pixels.length; start++) {
            if (seen[start] || pixels[start] < threshold) {
                continue;
            }
            int size = 0;
            boolean touchesEdge = false;
            int[] corners = {start, start, start, start};
            ArrayDeque<Integer> todo = new ArrayDeque<>();
            todo.add(start);
            seen[start] = true;
            while (!todo.isEmpty()) {
                int p = todo.poll();
                int x = p % width;
                int y = p / width;
                size++;
                touchesEdge |= x == 0 || y == 0 || x == width - 1 || y == height - 1;
                if (x + y < sum(corners[0], width)) corners[0] = p;
                if (x - y > diff(corners[1], width)) corners[1] = p;
                if (x + y > sum(corners[2], width)) corners[2] = p;
                if (x - y < diff(corners[3], width)) corners[3] = p;
                int[] next = {x > 0 ? p - 1 : -1, x < width - 1 ? p + 1 : -1, y > 0 ? p - width : -1, y < height - 1 ? p + width : -1};
                for (int n : next) {
                    if (n >= 0 && !seen[n] && pixels[n] >= threshold) {
                        seen[n] = true;
                        todo.add(n);
                    }
                }
            }
            if (size > bestSize) {
                bestSize = size;
                best = touchesEdge ? null : corners;
            }
        }
        if (best == null || bestSize < pixels.length / 50) {
            return Collections.emptyList();
        }
        List<TensorFlowRecognition> recognitions = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            float x = (best[i] % width + 0.5f) / width;
            float y = (best[i] / width + 0.5f) / height;
            // Confidence is fixed at 1 for every corner, where a network's scores vary with its
            // input.
            recognitions.add(new TensorFlowRecognition(TITLES[i], 1f, new RectF(x, y, x, y)));
        }
        return recognitions;
    }

    private static int sum(int p, int width) {
        return p % width + p / width;
    }

    private static int diff(int p, int width) {
        return p % width - p / width;
    }
}
