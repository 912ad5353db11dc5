/*
 * Stand-in for the phone's cameras (a device): a back camera ("0") and a front camera ("1") in
 * Robolectric's camera service (its CameraManager shadow), with the characteristics that CameraX
 * reads to choose and configure a camera: lens facing, sensor orientation, flash, hardware level,
 * capabilities and output sizes. CameraX finds and opens them as on a phone; no frames come.
 *
 * Install: DeviceCameras.install(context), as the phone has its cameras before the app runs.
 */
package standin;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.util.Size;

import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import static org.robolectric.Shadows.shadowOf;

public final class DeviceCameras {

    private static final int BLOB = 0x21;
    private static final int IMPLEMENTATION_DEFINED = 0x22;

    /** Its sizes, 4:3 and 16:9, down to those within the screen's (a preview's are). */
    private static final Size[] SIZES = {new Size(1280, 960), new Size(1280, 720), new Size(640, 480), new Size(640, 360),
            new Size(320, 240)};

    private DeviceCameras() {
    }

    public static void install(Context context) {
        CameraManager cameras = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", camera(CameraMetadata.LENS_FACING_BACK, 90));
        shadowOf(cameras).addCamera("1", camera(CameraMetadata.LENS_FACING_FRONT, 270));
    }

    private static CameraCharacteristics camera(int facing, int orientation) {
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(camera);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, orientation);
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, facing == CameraMetadata.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        shadow.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                new int[] {CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 1280, 960));
        StreamConfigurationMapBuilder sizes = StreamConfigurationMapBuilder.newBuilder();
        // The camera service's own formats: the preview's (implementation-defined), YUV and JPEG (blob).
        for (int format : new int[] {IMPLEMENTATION_DEFINED, ImageFormat.YUV_420_888, BLOB}) {
            for (Size size : SIZES) sizes.addOutputSize(format, size);
        }
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes.build());
        return camera;
    }
}
