/*
 * Wraps a native document skew service behind cached analyzers that find a document's four corners
 * in a frame and straighten the image from four given corners. create returns one analyzer per
 * application key and setting, and it initializes the service on every call. Each public entry
 * point first runs detectInit or correctInit, which turn the frame into a parcel and record the
 * width, height and corner list in fields. validityCheck then reads those fields, so on any one
 * analyzer the two must run in that order. The sync methods return a SparseArray holding one
 * result at key 0, and the async methods wrap the same work in a Task.
 */
package com.huawei.hms.mlsdk.dsc;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.util.SparseArray;

import com.huawei.hms.ml.common.utils.KeepOriginal;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlkit.dsc.common.DscFrameParcel;
import com.huawei.hms.mlkit.dsc.common.DscOptionsParcel;
import com.huawei.hms.mlkit.dsc.common.DscParcel;
import com.huawei.hms.mlsdk.common.AppSettingHolder;
import com.huawei.hms.mlsdk.common.MLAnalyzer;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.dsc.p.b_2;

import executors.SimpleExecutor;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import tasks.Task;
import tasks.TaskExecutors;
import tasks.TaskSource;

import worker.CallableRunnable;

@KeepOriginal
public class MLDocumentSkewCorrectionAnalyzer
        extends MLAnalyzer<MLDocumentSkewDetectResult> {
    private static final String TAG = "MLDocumentSkewCorrectionAnalyzer";

    private static final String SDK_MODULE_NAME = "ml-computer-vision-documentskew:";

    private static final String SDK_MODULE_VERSION_KEY_SRC = "com.huawei.hms.client.service.name:ml-computer-vision";

    private static final int COORDINATE_SIZE = 4;

    private static final int COORDINATE_FIRST_INDEX = 0;

    private static final int COORDINATE_SECOND_INDEX = 1;

    private static final int COORDINATE_THIRD_INDEX = 2;

    private static final int COORDINATE_FOURTH_INDEX = 3;

    /**
     * Both sides of the preview bitmap must fall between IMAGE_MIN_SIZE and IMAGE_MAX_SIZE
     * inclusive, or validityCheck returns 3.
     */
    private static final int IMAGE_MAX_SIZE = 10000;

    private static final int IMAGE_MIN_SIZE = 100;

    /**
     * This map is shared by all callers and guarded only by create being synchronized. Nothing
     * here removes entries.
     */
    private static Map<AppSettingHolder<MLDocumentSkewCorrectionAnalyzerSetting>,
            MLDocumentSkewCorrectionAnalyzer> localDocumentSkewCorrectionMap = new HashMap<>();

    private MLDocumentSkewCorrectionAnalyzerSetting setting;

    private MLApplication app;

    /**
     * Only the constructor clears this and only detectInit sets it. While it is true,
     * validityCheck skips the corner bounds check.
     */
    private boolean isBothCall;

    /**
     * Width and height of the last preview bitmap, or 0 when there was none. The init methods
     * write them and validityCheck reads them.
     */
    private int width;

    private int height;

    /**
     * Corners from the last correctInit, which validityCheck checks against width and height.
     */
    private List<Point> coordinates;

    private MLDocumentSkewCorrectionAnalyzer(MLApplication application, MLDocumentSkewCorrectionAnalyzerSetting setting) {
        this.app = application;
        this.setting = setting;
        this.isBothCall = false;
        this.width = 0;
        this.height = 0;
    }

    /**
     * On a miss, creates and caches an analyzer for this application key and setting, so two calls
     * with the same application and setting return the same object. The service is initialized
     * with the app bundle plus a module name entry even for a cached analyzer. A negative result
     * is only logged, so the analyzer is returned either way.
     */
    public static synchronized MLDocumentSkewCorrectionAnalyzer create(MLApplication application, MLDocumentSkewCorrectionAnalyzerSetting setting) {
        AppSettingHolder<MLDocumentSkewCorrectionAnalyzerSetting> settingAppSettingHolder = AppSettingHolder.create(application.getUniqueKey(), setting);
        MLDocumentSkewCorrectionAnalyzer analyzer = localDocumentSkewCorrectionMap.get(settingAppSettingHolder);
        if (analyzer == null) {
            analyzer = new MLDocumentSkewCorrectionAnalyzer(application, setting);
            localDocumentSkewCorrectionMap.put(settingAppSettingHolder, analyzer);
        }
        b_2.b().a(application.getAppContext());
        Bundle parcelBundle = application.toBundle();
        parcelBundle.putString(SDK_MODULE_VERSION_KEY_SRC, SDK_MODULE_NAME + "3.11.0.301");
        DscOptionsParcel optionsParcel = new DscOptionsParcel(parcelBundle);
        int result = b_2.b().a(optionsParcel);
        if (result < 0) {
            SmartLog.w(TAG, "Initial failed.");
        }
        return analyzer;
    }

    /**
     * Only code 0 carries the corrected bitmap. Any nonzero native code is reported as 2, with no
     * bitmap.
     */
    private static MLDocumentSkewCorrectionResult convertToCorrection(DscParcel parcel) {
        int resultCode = parcel.getResultCode();
        if (resultCode == 0) {
            SmartLog.i(TAG, "document skew correction is successful.");
            Bitmap bitmap = parcel.getBitmap();
            return new MLDocumentSkewCorrectionResult(resultCode, bitmap);
        }
        SmartLog.e(TAG, "Failed resultCode = " + resultCode);
        return new MLDocumentSkewCorrectionResult(2);
    }

    /**
     * Code 0 becomes a result with the four detected corners, and any other native code collapses
     * to 1.
     */
    private static MLDocumentSkewDetectResult convertToDetect(DscParcel parcel) {
        int resultCode = parcel.getResultCode();
        if (resultCode == 0) {
            SmartLog.i(TAG, "document skew detect is successful, resultCode = " + resultCode);
            return new MLDocumentSkewDetectResult(resultCode, parcel.getLeftTop(), parcel.getRightTop(),
                    parcel.getLeftBottom(), parcel.getRightBottom());
        }

        SmartLog.e(TAG, "Failed resultCode = " + resultCode);
        return new MLDocumentSkewDetectResult(1);
    }

    public void stop() throws IOException {
        b_2.b().b(app.getAppContext());
    }

    @Override
    public SparseArray<MLDocumentSkewDetectResult> analyseFrame(MLFrame frame) {
        DscFrameParcel frameParcel = this.detectInit(frame);
        SparseArray<MLDocumentSkewDetectResult> sparseArray = new SparseArray<MLDocumentSkewDetectResult>();

        int result1 = validityCheck(true);
        if (result1 != 0) {
            sparseArray.put(0, new MLDocumentSkewDetectResult(result1));
            return sparseArray;
        }

        Bundle parcelBundle = this.app.toBundle();
        DscOptionsParcel optionsParcel = new DscOptionsParcel(this.app.toBundle());
        DscParcel dscParcel = b_2.b().a(this.app.getAppContext(), parcelBundle, frameParcel, optionsParcel);
        MLDocumentSkewDetectResult skewDetectResult = convertToDetect(dscParcel);
        sparseArray.put(0, skewDetectResult);
        return sparseArray;
    }

    /**
     * The frame is converted and checked on the calling thread. The native call runs later on the
     * executor, on the parcel made here. If submitting throws, the returned task is
     * failed instead of the error propagating.
     */
    public Task asyncDocumentSkewDetect(MLFrame frame) {
        DscFrameParcel frameParcel = this.detectInit(frame);
        // The check runs here rather than in the callable, so it reads the fields this call's
        // detectInit just wrote, before a later call on the same analyzer can overwrite them.
        int result1 = validityCheck(true);
        Callable<MLDocumentSkewDetectResult> callable = new Callable<MLDocumentSkewDetectResult>() {
            @Override
            public MLDocumentSkewDetectResult call() throws Exception {
                MLDocumentSkewDetectResult skewDetectResult;
                if (result1 != 0) {
                    skewDetectResult = new MLDocumentSkewDetectResult(result1);
                } else {
                    Bundle parcelBundle = app.toBundle();
                    DscOptionsParcel optionsParcel = new DscOptionsParcel(parcelBundle);
                    DscParcel dscParcel = b_2.b().a(app.getAppContext(), parcelBundle, frameParcel, optionsParcel);
                    skewDetectResult = convertToDetect(dscParcel);
                }
                return skewDetectResult;
            }
        };
        // Detection runs on the shared SimpleExecutor, while correction below uses the thread
        // pool.
        SimpleExecutor executor = TaskExecutors.instance.executor;
        TaskSource taskSource = new TaskSource();
        try {
            executor.execute(new CallableRunnable(9, taskSource, callable, false));
        } catch (Exception e) {
            taskSource.fail();
        }
        return taskSource.task;
    }

    /**
     * Straightens the frame from the caller's corners. Malformed corner input makes correctInit
     * throw IllegalArgumentException, and an out-of-range size or corner gives code 3 at key 0.
     */
    public SparseArray<MLDocumentSkewCorrectionResult> syncDocumentSkewCorrect(MLFrame frame, MLDocumentSkewCorrectionCoordinateInput coordinateInput) {
        DscFrameParcel frameParcel = this.correctInit(frame, coordinateInput);
        SparseArray<MLDocumentSkewCorrectionResult> sparseArray = new SparseArray<>();

        int result = validityCheck(false);
        if (result != 0) {
            sparseArray.put(0, new MLDocumentSkewCorrectionResult(result));
            return sparseArray;
        }
        Bundle parcelBundle = this.app.toBundle();
        DscOptionsParcel optionsParcel = new DscOptionsParcel(this.app.toBundle());
        DscParcel dscParcel = b_2.b().a(this.app.getAppContext(), parcelBundle, frameParcel, optionsParcel);
        MLDocumentSkewCorrectionResult skewCorrectionResult = convertToCorrection(dscParcel);
        sparseArray.put(0, skewCorrectionResult);
        return sparseArray;
    }

    public Task asyncDocumentSkewCorrect(MLFrame frame, MLDocumentSkewCorrectionCoordinateInput coordinateInput) {
        DscFrameParcel frameParcel = this.correctInit(frame, coordinateInput);
        // As in the detect path, the check runs on the calling thread and the callable captures
        // its code.
        int result = validityCheck(false);
        Callable<MLDocumentSkewCorrectionResult> callable = new Callable<MLDocumentSkewCorrectionResult>() {
            @Override
            public MLDocumentSkewCorrectionResult call() throws Exception {
                MLDocumentSkewCorrectionResult skewCorrectionResult;
                if (result != 0) {
                    skewCorrectionResult = new MLDocumentSkewCorrectionResult(result);
                } else {
                    Bundle parcelBundle = app.toBundle();
                    DscOptionsParcel optionsParcel = new DscOptionsParcel(parcelBundle);
                    DscParcel dscParcel = b_2.b().a(app.getAppContext(), parcelBundle, frameParcel, optionsParcel);
                    skewCorrectionResult = convertToCorrection(dscParcel);
                }
                return skewCorrectionResult;
            }
        };
        ThreadPoolExecutor threadPool = TaskExecutors.instance.threadPool;
        TaskSource taskSource = new TaskSource();
        // If the pool rejects the work, the task is failed instead of the exception reaching the
        // caller.
        try {
            threadPool.execute(new CallableRunnable(9, taskSource, callable, false));
        } catch (Exception e) {
            taskSource.fail();
        }
        return taskSource.task;
    }

    /**
     * A null frame throws before any field changes. Width and height are reset and then taken from
     * the preview bitmap. With no bitmap both stay 0, so validityCheck returns 3.
     */
    private DscFrameParcel detectInit(MLFrame frame) {
        if (frame == null) {
            throw new IllegalArgumentException("Missing frame.");
        }
        frame.initialize();
        MLFrame inputFrame = frame.getFrame(true, false);

        this.width = 0;
        this.height = 0;
        this.isBothCall = true;
        Bitmap bitmap = inputFrame.getPreviewBitmap();
        if (bitmap != null) {
            this.height = bitmap.getHeight();
            this.width = bitmap.getWidth();
        }
        return mlFrameToFrameParcel(true, inputFrame, new MLDocumentSkewCorrectionCoordinateInput());
    }

    /**
     * Rejects a null frame or malformed corners before touching any field, then records the
     * corners and the preview size for validityCheck.
     */
    private DscFrameParcel correctInit(MLFrame frame, MLDocumentSkewCorrectionCoordinateInput coordinateInput) {
        if (frame == null) {
            throw new IllegalArgumentException("Missing frame.");
        }
        if (isError(coordinateInput)) {
            throw new IllegalArgumentException("The coordinate data is invalid.");
        }
        frame.initialize();
        MLFrame inputFrame = frame.getFrame(true, false);

        this.width = 0;
        this.height = 0;
        this.coordinates = coordinateInput.getPoints();
        Bitmap bitmap = inputFrame.getPreviewBitmap();
        if (bitmap != null) {
            this.height = bitmap.getHeight();
            this.width = bitmap.getWidth();
        }
        return mlFrameToFrameParcel(false, inputFrame, coordinateInput);
    }

    /**
     * True for null input, a null list, a size other than four, or any null corner. For example,
     * three points fail, and so do four points with one null.
     */
    private boolean isError(MLDocumentSkewCorrectionCoordinateInput coordinateInput) {
        return coordinateInput == null || coordinateInput.getPoints() == null || coordinateInput.getPoints().size() != COORDINATE_SIZE
                || coordinateInput.getPoints().get(COORDINATE_FIRST_INDEX) == null || coordinateInput.getPoints().get(COORDINATE_SECOND_INDEX) == null
                || coordinateInput.getPoints().get(COORDINATE_THIRD_INDEX) == null || coordinateInput.getPoints().get(COORDINATE_FOURTH_INDEX) == null;
    }

    /**
     * Returns 0 when valid and 3 otherwise. Size is checked first: a 4000 by 3000 preview passes,
     * while 80 by 3000 fails. Corners are checked only for a correction while isBothCall is false.
     * Each x must lie within 0 to width and each y within 0 to height, inclusive, so with width
     * 4000 an x of 4000 passes and an x of 4001 fails.
     */
    private int validityCheck(boolean isDetect) {
        if (this.width < IMAGE_MIN_SIZE || this.width > IMAGE_MAX_SIZE || this.height < IMAGE_MIN_SIZE || this.height > IMAGE_MAX_SIZE) {
            SmartLog.e(TAG, "validity check Failed! width = "
                    + this.width + ", height = " + this.height + ", isBothCall = " + this.isBothCall);
            return 3;
        }
        if (this.isBothCall || isDetect)
            return 0;

        for (Point point : this.coordinates) {
            if (point.x < 0 || point.x > this.width || point.y < 0 || point.y > this.height) {
                SmartLog.e(TAG, "invalid point! x = " + point.x + ", y = " + point.y);
                return 3;
            }
        }
        return 0;
    }

    /**
     * Builds the native input from the bitmap, the corners (for a correction), the detect flag and
     * the frame property size. If readBitmap gives null, no bitmap is set.
     */
    private DscFrameParcel mlFrameToFrameParcel(boolean isDetect, MLFrame frame, MLDocumentSkewCorrectionCoordinateInput coordinateInput) {
        DscFrameParcel dscContext = new DscFrameParcel();
        MLFrame.Property property = frame.acquireProperty();
        Bitmap inputBitmap = frame.readBitmap();
        if (inputBitmap != null) {
            int inputWidth = inputBitmap.getWidth();
            int inputHeight = inputBitmap.getHeight();
            // A byte count other than four per pixel leads to a mutable ARGB_8888 copy. For
            // example, a 200 by 100 RGB_565 bitmap has 40000 bytes against the 80000 expected.
            if (inputBitmap.getByteCount() != inputWidth * inputHeight * 4) {
                inputBitmap = inputBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            if (inputBitmap != null) {
                dscContext.setBitmap(inputBitmap);
            } else {
                throw new IllegalArgumentException("The bitmap copy could not be made.");
            }
        }
        // The input list is read as left top, right top, right bottom, left bottom, so index 3
        // becomes left bottom and index 2 becomes right bottom.
        if (!isDetect) {
            List<Point> points = coordinateInput.getPoints();
            dscContext.setLeftTop(points.get(COORDINATE_FIRST_INDEX));
            dscContext.setRightTop(points.get(COORDINATE_SECOND_INDEX));
            dscContext.setLeftBottom(points.get(COORDINATE_FOURTH_INDEX));
            dscContext.setRightBottom(points.get(COORDINATE_THIRD_INDEX));
        }
        dscContext.setTextDetect(isDetect);
        // Size comes from the frame property, not from the bitmap read above.
        dscContext.setWidth(property.getWidth());
        dscContext.setHeight(property.getHeight());
        return dscContext;
    }
}
