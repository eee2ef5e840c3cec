/*
 * Extension helpers for color lookup, hiding the soft keyboard, and loading images into Fresco
 * drawee views with an optional blur. loadImageUrl parses a string and hands it to loadImage.
 * loadImage then chooses plain loading or a blur-postprocessed request.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.postprocessors.BlurPostProcessor

@ColorInt
fun Context.getColorCompat(@ColorRes colorRes: Int): Int {
    // Passing the context's theme lets theme-dependent color resources resolve.
    return ResourcesCompat.getColor(resources, colorRes, theme)
}

fun Activity.hideKeyboard() {
    val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
}

@Suppress("MagicNumber")
fun SimpleDraweeView.loadImage(imageUri: Uri?, postprocessType: Int) {
    // A null URI returns here, so no blur request or controller is built.
    if (imageUri == null) {
        setImageURI("")
        return
    }

    // use Fresco magic to load image with one line of code
    if (postprocessType == 0) {
        setImageURI(imageUri, context)
    } else {
        val request = ImageRequestBuilder.newBuilderWithSource(imageUri)
                .setPostprocessor(BlurPostProcessor(postprocessType, context))
                .build()

        // replace the Drawee controller with one configured with the postprocessor
        controller = Fresco
                .newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(controller)
                .build() as PipelineDraweeController
    }
}

fun SimpleDraweeView.loadImageUrl(imageUrl: String?, postprocessType: Int) {
    // A null string becomes a null URI and takes loadImage's early-return path.
    val imageUri = imageUrl?.let { Uri.parse(it) }
    loadImage(imageUri, postprocessType)
}

fun TextView.setTextFromResource(@StringRes resId: Int) {
    text = resources.getString(resId)
}
