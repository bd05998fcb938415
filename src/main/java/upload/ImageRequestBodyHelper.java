package upload;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 图片上传的表单部分
 */
public class ImageRequestBodyHelper {

    /**
     * The bitmap as the form part "file" (file name avatar.jpg): a JPEG of quality 90.
     */
    public static MultipartBody.Part fromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), out.toByteArray());
        return MultipartBody.Part.createFormData("file", "avatar.jpg", body);
    }
}
