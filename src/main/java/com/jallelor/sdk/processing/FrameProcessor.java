/*
 * Turns camera exposure settings and light readings into decision flags by evaluating configurable
 * expressions. applySettings, setThreshold, setTarget and setCurve store inputs. processFrame then
 * derives an exposure value and a log value, feeds one sample into a moving average, and evaluates
 * separate expression chains whose results set the stable, ready and calibrated flags and the
 * scale, which it freezes into a ProcessingResult. updateTimestamp and isIntervalElapsed evaluate
 * time-based expressions with the elapsed seconds bound as p, and reset freezes the curve, light
 * average and value behind the o-suffixed variables. Every non-private method except toDebugString
 * is synchronized on the instance.
 */
package com.jallelor.sdk.processing;

import android.content.Context;
import android.text.TextUtils;

import com.jallelor.sdk.cameray.ExifData;
import com.jallelor.sdk.cameray.FrameSource;
import com.jallelor.sdk.core.ValueFormatter;
import com.jallelor.sdk.utils.MovingAverage;
import com.jallelor.sdk.utils.NumberUtils;

import java.util.Locale;

/**
 * Each of the eight FilterChain fields evaluates one configured expression, so a variable such as
 * p that is put into one chain is not seen by the others.
 */
public class FrameProcessor {
    /** What the analysis tells its owner: the values frozen by a reset, a change of the ready flag. */
    public interface ProcessorListener {
        void onReset();

        void onStatusChanged();
    }

    private final Context context;
    private final FrameSource frameSource;
    private final ProcessingConfig config;
    private FilterChain faceFilter;
    /**
     * Fed by update() with the gaze expression's result. Its average is bound as c, and its log2
     * supplies v when no curve value is set.
     */
    private final MovingAverage sampleAverage = new MovingAverage(0.4);
    /**
     * Fed only through setTarget. It is bound as s, and both curve functions return -1 while it
     * has no average.
     */
    private final MovingAverage lightAverage = new MovingAverage(0.4);
    private FilterChain scoreFilter;
    private FilterChain sharpnessFilter;
    private FilterChain glareFilter;
    private FilterChain pulseFilter;
    private FilterChain gazeFilter;
    private FilterChain lightFilter;
    private FilterChain motionFilter;
    /**
     * Null until reset(), which stores the light average of that moment for so and ho.
     */
    private Double cachedSample = null;
    private CurveTable curveTable;
    /**
     * Curve table frozen by reset(). ho prefers it over the live table.
     */
    private CurveTable secondCurveTable;
    private double exposureTime = 0.01;
    private double minBrightness = 0;
    /**
     * Zero stands for absent here, so processFrame then falls back to the log2 of the sample
     * average.
     */
    private double currentCurveValue = 0;
    private double fNumber = 1.8;
    private double iso = 100;
    private double focalLength = 0;
    private ExifData settings = null;
    private boolean hasIso = false;
    private boolean hasFNumber = false;
    private boolean hasExposureTime = false;
    private double exposureValue = 0;
    private double smoothedValue = 0;
    /**
     * Bound as vo. processFrame sets it to each frame's log value, and reset() copies v into it.
     */
    private double lastValue = 0;
    private boolean isStable = false;
    private boolean isCalibrated = false;
    private boolean isReady = false;
    private double scale = 1.0;
    private boolean isTriggered = false;
    private boolean isIntervalDone = false;
    private double elapsedSeconds = 0;
    /**
     * Last result of processFrame. toDebugString prints nothing while it is null.
     */
    private ProcessingResult snapshot = null;

    /**
     * Builds all eight chains up front, so every evaluate call finds a chain that already has its
     * functions and operators.
     */
    FrameProcessor(Context context, ProcessingConfig config, FrameSource frameSource) {
        this.context = context;
        this.frameSource = frameSource;
        this.config = config;
        initFilters();
    }

    /**
     * Rebinds every variable from current state before each compute, so an expression always sees
     * this instant's values rather than those from when the chain was built. The bindings stay in
     * the chain after the call.
     */
    private double evaluate(FilterChain filter, String expression) {
        try {
            return filter.put("F", focalLength)
                         .put("a", minBrightness)
                         .put("c", readLatestLight())
                         .put("e", exposureValue)
                         .put("i", iso)
                         .put("n", fNumber)
                         .put("s", readAverageLight())
                         .put("so", readScaledLight())
                         .put("t", exposureTime)
                         .put("v", smoothedValue)
                         .put("vo", lastValue)
                         .put("z", readCurrentValue())
                         .compute(expression);
        } catch (ExpressionException e) {
            // Expression failures surface as ProcessingException, which aborts processFrame before
            // any later flags are updated.
            throw new ProcessingException(e);
        }
    }

    private static double evaluateVariable(String program, FilterChain.FilterInput input) {
        // The three arguments are read in the order the expression passes them.
        return NumberUtils.clamp(input.getValue(), input.getValue(), input.getValue());
    }

    /**
     * Comparison and logic operators return 1.0 or 0.0, so their results can be combined with &
     * and |. The char parameter is not read.
     */
    private static double applyGreater(double hash, char varName, double other) {
        if (hash > other) {
            return 1.0;
        }
        return 0.0;
    }

    private static double applyLess(double hash, char varName, double other) {
        if (hash < other) {
            return 1.0;
        }
        return 0.0;
    }

    /**
     * Only an exact 1.0 counts as true. For example, 1 & 2 gives 0.
     */
    private static double applyAnd(double hash, char varName, double a) {
        if (1.0 == hash && 1.0 == a) {
            return 1.0;
        }
        return 0.0;
    }

    /**
     * True if either side is exactly 1.0. For example, 0.5 | 1 gives 1, while 0.5 | 0.5 gives 0.
     */
    private static double applyOr(double hash, char varName, double a) {
        if (1.0 != hash && 1.0 != a) {
            return 0.0;
        }
        return 1.0;
    }

    /**
     * Bound to the '£' symbol in each chain, so expressions write >= as '£' and <= as '€'.
     */
    private static double applyGreaterOrEqual(double hash, char varName, double other) {
        if (hash >= other) {
            return 1.0;
        }
        return 0.0;
    }

    private static double applyLessOrEqual(double hash, char varName, double other) {
        if (hash <= other) {
            return 1.0;
        }
        return 0.0;
    }

    /**
     * Evaluates the gaze expression against the current variables and adds its result as a new
     * sample.
     */
    private void update() {
        double distance = evaluate(gazeFilter, config.getGazeExpr());
        // Accepts only results from 0 to 100000, and only while the exposure time is at most 10
        // seconds. Any other result leaves the average untouched.
        if (!(distance < 0) && !(distance > 100000) && !(exposureTime > 10)) {
            sampleAverage.add(distance);
        } else {
            Locale.getDefault();
        }
    }

    private void initFilters() {
        scoreFilter = buildFilterChain();
        sharpnessFilter = buildFilterChain();
        glareFilter = buildFilterChain();
        motionFilter = buildFilterChain();
        lightFilter = buildFilterChain();
        pulseFilter = buildFilterChain();
        faceFilter = buildFilterChain();
        gazeFilter = buildFilterChain();
    }

    /**
     * Every chain gets the same functions clamp, h and ho, the six operators and the constant
     * table A. F is bound here with the focal length of that moment, which is zero during
     * construction, and is rebound on each evaluate.
     */
    private FilterChain buildFilterChain() {
        return new FilterChain()
                .define("clamp", FrameProcessor::evaluateVariable)
                .add(new FilterChain.FilterOp('>', 10, 10, 66, false, FrameProcessor::applyGreater))
                .add(new FilterChain.FilterOp('<', 10, 10, 66, false, FrameProcessor::applyLess))
                .add(new FilterChain.FilterOp('&', 5, 5, 66, false, FrameProcessor::applyAnd))
                .add(new FilterChain.FilterOp('|', 5, 5, 66, false, FrameProcessor::applyOr))
                .add(new FilterChain.FilterOp('£', 10, 10, 66, false, FrameProcessor::applyGreaterOrEqual))
                .add(new FilterChain.FilterOp('€', 10, 10, 66, false, FrameProcessor::applyLessOrEqual))
                .define("h", this::evaluateLiteral)
                .define("ho", this::evaluateOperator)
                .putConstants("A", ProcessingConstants.getConstants())
                .put("F", focalLength);
    }

    /**
     * Bound as z. It is 1 when the frame source reports no light.
     */
    private double readCurrentValue() {
        Number light = frameSource.getLight();
        if (light == null) return 1;
        return light.doubleValue();
    }

    private double computeLogRatio() {
        // log2(n^2 / t); both must be positive for the division and the logarithm.
        if (exposureTime > 0 && this.fNumber > 0) {
            // For example, n = 1.8 and t = 0.01 give 3.24 / 0.01 = 324 and log2(324) ≈ 8.34.
            return Math.log((fNumber * fNumber) / exposureTime) / Math.log(2);
        }

        return 0;
    }

    /**
     * Gives -1 before any sample exists. For example, an average of 8 gives 3.
     */
    private double computeLog2() {
        Number average = sampleAverage.getAverage();
        if (average == null) return -1;
        return Math.log(average.doubleValue()) / Math.log(2);
    }

    private double readAverageLight() {
        return NumberUtils.orDefault(lightAverage.getAverage(), -1.0).doubleValue();
    }

    private double readLatestLight() {
        return NumberUtils.orDefault(sampleAverage.getAverage(), -1.0).doubleValue();
    }

    /**
     * Uses the value frozen by reset() if there is one, otherwise the live light average, or -1
     * when neither exists.
     */
    private double readScaledLight() {
        return NumberUtils.orDefault(cachedSample, readAverageLight()).doubleValue();
    }

    /**
     * Exposed as h. It returns the live table's lookup scaled so that 255 maps to 1.0, and -1
     * without a light average or a table.
     */
    private double applyCurve(double y) {
        final Double x = lightAverage.getAverage();
        if (x == null || curveTable == null) return -1;
        return curveTable.lookup(y) / 255.0;
    }

    /**
     * Exposed as ho. It prefers the sample and table frozen by reset() and falls back to the live
     * ones, returning -1 if either is still missing.
     */
    private double mapThroughCurve(double y) {
        Double x = cachedSample;
        if (x == null) x = lightAverage.getAverage();
        CurveTable table = secondCurveTable;
        if (table == null) table = curveTable;
        if (x != null && table != null) {
            return table.lookup(y) / 255.0;
        }

        return -1;
    }

    private double evaluateOperator(String program, FilterChain.FilterInput input) {
        return mapThroughCurve(input.getValue());
    }

    private double evaluateLiteral(String program, FilterChain.FilterInput input) {
        return applyCurve(input.getValue());
    }

    /**
     * When z is true, v becomes the light expression's result instead of the plain log value, and
     * every later expression in this call sees that v.
     */
    final synchronized ProcessingResult processFrame(boolean z) {
        this.exposureValue = computeLogRatio();
        // A nonzero curve value from the settings wins. Otherwise the log2 of the sample average
        // is used, which is -1 before the first sample.
        double logValue = (this.currentCurveValue != 0) ? this.currentCurveValue : computeLog2();
        this.lastValue = logValue;
        this.smoothedValue = logValue;

        if (z) {
            this.smoothedValue = evaluate(this.lightFilter, this.config.getLightExpr());
        }
        // Runs after v is set, so the gaze expression sees it. Its new sample changes c for the
        // expressions that follow, but the log value only from the next frame on.
        update();
        double sharpness = evaluate(this.sharpnessFilter, this.config.getSharpnessExpr());
        // Each flag needs the expression to give exactly 1.0. Any other number, such as 0.99,
        // leaves it false.
        this.isStable = (sharpness == 1.0);
        double score = evaluate(this.scoreFilter, this.config.getScoreExpr());
        this.isReady = (score == 1.0);
        double glare = evaluate(this.glareFilter, this.config.getGlareExpr());
        this.isCalibrated = (glare == 1.0);
        this.scale = evaluate(this.motionFilter, this.config.getMotionExpr());
        ProcessingResult result = createSnapshot();
        this.snapshot = result;
        return result;
    }

    /**
     * newSettings must not be null. Each missing value falls back to its default (minimum
     * brightness 0, ISO 100, f-number 1.8, curve value 0, exposure 0.01 s), and the has-flags
     * record which values were actually present.
     */
    final synchronized void applySettings(ExifData newSettings) {
        this.minBrightness = NumberUtils.orDefault(newSettings.getMinBrightness(), 0.0).doubleValue();

        Double raw = newSettings.getIso();
        this.hasIso = (raw != null);
        this.iso = NumberUtils.orDefault(raw, 100.0).doubleValue();

        raw = newSettings.getFNumber();
        this.hasFNumber = (raw != null);
        fNumber = NumberUtils.orDefault(raw, 1.8).doubleValue();

        this.currentCurveValue = NumberUtils.orDefault(newSettings.getCurveValue(), 0.0).doubleValue();

        raw = newSettings.getExposureTime();
        this.hasExposureTime = (raw != null);
        this.exposureTime = NumberUtils.orDefault(raw, 0.01).doubleValue();

        // A missing focal length keeps the previous value instead of resetting it.
        this.focalLength = NumberUtils.orDefault(newSettings.getFocalLength(), this.focalLength).doubleValue();
        this.settings = newSettings;
    }

    /**
     * Overrides the focal length bound as F. A null argument is ignored.
     */
    final synchronized void setThreshold(Float focalLength) {
        if (focalLength != null) {
            this.focalLength = focalLength;
        }
    }

    /**
     * A null target clears the light average, which makes s, h and ho read -1 again until the next
     * target.
     */
    final synchronized void setTarget(Double target) {
        if (target != null) {
            lightAverage.add(target);
        } else {
            lightAverage.reset();
        }
    }

    final synchronized void setCurve(CurveTable curveTable) {
        this.curveTable = curveTable;
    }

    /**
     * Converts milliseconds to seconds, so 1500 becomes p = 1.5, and reports whether the pulse
     * expression gives exactly 1.
     */
    final synchronized boolean updateTimestamp(long timestamp_ms) {
        elapsedSeconds = ((double) (timestamp_ms)) / 1000;
        this.isTriggered = evaluate(this.pulseFilter.put("p", elapsedSeconds), this.config.getPulseExpr()) == 1;
        return this.isTriggered;
    }

    final synchronized boolean isIntervalElapsed(long timestamp_ms) {
        elapsedSeconds = timestamp_ms / 1000.0;
        // Same as updateTimestamp but on the face chain. Both write the shared elapsedSeconds that
        // the snapshot reports.
        this.isIntervalDone = evaluate(this.faceFilter.put("p", elapsedSeconds), this.config.getFaceExpr()) == 1;
        return this.isIntervalDone;
    }

    /**
     * Returns the flag that processFrame sets from the glare expression.
     */
    final synchronized boolean isStableFlag() {
        return this.isCalibrated;
    }

    /**
     * Freezes the live curve table, light average and v as the sources for ho, so and vo.
     */
    final synchronized void reset() {
        this.secondCurveTable = curveTable;
        cachedSample = lightAverage.getAverage();
        lastValue = smoothedValue;
    }

    final synchronized boolean isReadyFlag() {
        return this.isReady;
    }

    final synchronized double getScale() {
        return this.scale;
    }

    final synchronized boolean isStableState() {
        return this.isStable;
    }

    /**
     * Not synchronized. It returns an empty string before the first processFrame; ld shows 2 when
     * the snapshot is loaded and 1 otherwise.
     */
    final String toDebugString() {
        if (snapshot == null) return "";
        return TextUtils.join("\n", new String[]{"<- tc: " + config.getTc(), "<- tf: " + config.getTf(), "<- tb: " + config.getTb(), "<- sd: " + config.getSd(), "<- ev: " + config.getEv(), "<- su: " + config.getSu(), "<- sl: " + config.getSl(), "<- cl: " + config.getCl(), "A = " + ValueFormatter.format(snapshot.valueA), "F = " + ValueFormatter.format(snapshot.valueF) + " z = " + ValueFormatter.format(snapshot.valueZ), "a = " + ValueFormatter.format(snapshot.valueLowerA), "c = " + ValueFormatter.format(snapshot.valueC), "e = " + ValueFormatter.format(snapshot.valueE), "h[o](0.5) = " + ValueFormatter.format(snapshot.valueHo) + " [" + ValueFormatter.format(snapshot.valueHoBound) + "]", "i = " + ValueFormatter.format(snapshot.valueI), "n = " + ValueFormatter.format(snapshot.valueN), "s[o] = " + ValueFormatter.format(snapshot.valueSo) + " [" + ValueFormatter.format(snapshot.valueSoBound) + "]", "t = " + ValueFormatter.format(snapshot.valueT), "v[o] = " + ValueFormatter.format(snapshot.valueVo) + " [" + ValueFormatter.format(snapshot.valueVoBound) + "]", "p = " + ValueFormatter.format(snapshot.valueP), "ld = " + (snapshot.loaded ? 2 : 1), "-> tc = " + snapshot.debugTc + " tf = " + snapshot.debugTf + " tb = " + snapshot.debugTb +
                 " sd = " + ValueFormatter.formatShort(snapshot.debugSd) + " su = " + snapshot.debugSu +
                 " sl = " + snapshot.debugSl});
    }

    /**
     * Evaluates both curve functions at 0.5 for the record. All fourteen settings entries are null
     * until applySettings has run.
     */
    private synchronized ProcessingResult createSnapshot() {
        return new ProcessingResult(
                focalLength,
                ProcessingConstants.getConstants(),

                minBrightness,
                readLatestLight(),
                exposureValue,
                applyCurve(0.5),
                mapThroughCurve(0.5),
                iso,
                hasIso,
                fNumber,
                hasFNumber,
                readAverageLight(),
                readScaledLight(),
                exposureTime,
                hasExposureTime,
                smoothedValue,
                readCurrentValue(),
                lastValue,
                isCalibrated,
                isStable,
                isReady,
                scale,
                isTriggered,
                isIntervalDone,
                elapsedSeconds,

                settings != null ? settings.getSetting1() : null,
                settings != null ? settings.getSetting2() : null,
                settings != null ? settings.getSetting3() : null,
                settings != null ? settings.getSetting4() : null,
                settings != null ? settings.getSetting5() : null,
                settings != null ? settings.getSetting6() : null,
                settings != null ? settings.getSetting7() : null,
                settings != null ? settings.getSetting8() : null,
                settings != null ? settings.getSetting9() : null,
                settings != null ? settings.getSetting10() : null,
                settings != null ? settings.getSetting11() : null,
                settings != null ? settings.getSetting12() : null,
                settings != null ? settings.getSetting13() : null,
                settings != null ? settings.getSetting14() : null
        );
    }
}
