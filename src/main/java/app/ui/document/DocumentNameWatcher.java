/*
 * Validates the document name as the user edits it and sets the clear icon, error row and confirm
 * button to match. afterTextChanged trims the text and walks a chain of checks: empty, same as the
 * sheet's current name, disallowed characters, then UTF-8 length over the byte limit. A name that
 * passes every check hides the error, enables the button and launches CheckDocumentNameCoroutine,
 * whose lookup can then disable the button again through DocumentNameExistsCallback. Truncating or
 * clearing the field calls setText, which re-runs this watcher on the new text.
 */
package app.ui.document;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.bottemsheetdialog.scanDocument.EditDocumentNameBottomSheet;

import app.ui.binding.ChatInputBarBinding;
import app.util.Preconditions;
import app.ui.util.DeviceUtils;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public final class DocumentNameWatcher implements TextWatcher {

    /**
     * The input bar binding given at construction; the clear icon, input field and confirm button
     * are reached through it, while the error row and message are read from the sheet's own
     * binding.
     */
    public final ChatInputBarBinding binding;

    public final EditDocumentNameBottomSheet sheet;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    @Override
    public void afterTextChanged(Editable editable) {
        // String.valueOf turns a null Editable into the text "null" rather than throwing.
        String input = String.valueOf(editable);
        String text = StringsKt.trim(input).toString();
        // Whitespace-only input counts as empty, so "   " hides the clear icon and falls through
        // to disabling the confirm button.
        if (text.length() > 0) {

            {
                ImageView clearIcon = binding.imageView;
                Intrinsics.checkNotNullExpressionValue(clearIcon, "ivClearEdtUserName");
                Preconditions.showView(clearIcon);

                final boolean unchanged;
                {
                    String originalName = StringsKt.trim(this.sheet.name).toString();
                    // Both sides are trimmed before comparing; an unchanged name skips every other
                    // check and falls through to the final line that disables the confirm button.
                    unchanged = Intrinsics.areEqual(text, originalName);
                }
                if (!unchanged) {

                    if (this.sheet == null) {
                        throw null;
                    }

                    // The name is valid only if it contains no character outside the allowed set
                    if (!Pattern.compile("[^a-zA-Z0-9_.\u00c0\u00c1\u00c2\u00c3\u00c8\u00c9\u00ca\u00cc\u00cd\u00d2\u00d3\u00d4\u00d5\u00d9\u00da\u0102\u0110\u0128\u0168\u01a0\u00e0\u00e1\u00e2\u00e3\u00e8\u00e9\u00ea\u00ec\u00ed\u00f2\u00f3\u00f4\u00f5\u00f9\u00fa\u0103\u0111\u0129\u0169\u01a1\u01af\u0102\u1ea0\u1ea2\u1ea4\u1ea6\u1ea8\u1eaa\u1eac\u1eae\u1eb0\u1eb2\u1eb4\u1eb6\u1eb8\u1eba\u1ebc\u1ebe\u1ec0\u1ec2\u01b0\u0103\u1ea1\u1ea3\u1ea5\u1ea7\u1ea9\u1eab\u1ead\u1eaf\u1eb1\u1eb3\u1eb5\u1eb7\u1eb9\u1ebb\u1ebd\u1ec1\u1ec1\u1ec3\u1ec4\u1ec6\u1ec8\u1eca\u1ecc\u1ece\u1ed0\u1ed2\u1ed4\u1ed6\u1ed8\u1eda\u1edc\u1ede\u1ee0\u1ee2\u1ee4\u1ee6\u1ee8\u1eea\u1ec5\u1ebf\u1ec7\u1ec9\u1ecb\u1ecd\u1ecf\u1ed1\u1ed3\u1ed5\u1ed7\u1ed9\u1edb\u1edd\u1edf\u1ee1\u1ee3\u1ee5\u1ee7\u1ee9\u1eeb\u1eec\u1eee\u1ef0\u1ef2\u1ef4\u00dd\u1ef6\u1ef8\u1eed\u1eef\u1ef1\u1ef3\u1ef5\u1ef7\u1ef9\u00fd ()-]")
                            .matcher(text).find()) {

                        // Maximum length of the name in UTF-8 bytes
                        int limitByte = 220;
                        // Length is measured in encoded bytes, so a name of 100 characters that
                        // each take 3 bytes in UTF-8 is 300 bytes and over the limit even though
                        // it is short in characters.
                        byte[] bytesInput = text.getBytes(Charsets.UTF_8);
                        Intrinsics.checkNotNullExpressionValue(bytesInput, "this as java.lang.String).getBytes(charset)");
                        int length = bytesInput.length;

                        if (length > limitByte) {
                            text = StringsKt.trim(text).toString();
                            // The trimmed name is compared with the trimmed clipboard text to tell
                            // a paste from typing: if the whole name equals the clipboard, the
                            // overlong name is treated as pasted and cleared.
                            String clipboardText = DeviceUtils.getTextFromClipboard(sheet.requireContext());
                            Intrinsics.checkNotNullExpressionValue(clipboardText, "getTextFromClipboard(requireContext())");
                            String trimmedClipboard = StringsKt.trim(clipboardText).toString();
                            if (!Intrinsics.areEqual(text, trimmedClipboard)) {
                                // Keeps at most the first 220 bytes of the encoded name, ending on a whole character.
                                int cutByte = limitByte;
                                // Bytes of the form 10xxxxxx continue a multibyte character, so
                                // the loop backs up to the lead byte of the character that byte
                                // 220 belongs to. Example: a 3-byte character at indices 219 to
                                // 221 makes bytes[220] a continuation byte, cutByte becomes 219,
                                // and the copy keeps bytes 0 to 218, dropping that character
                                // whole. Index 220 exists here because the array is longer than
                                // 220.
                                while (cutByte > 0 && (bytesInput[cutByte] & 0xC0) == 0x80) {
                                    cutByte--;
                                }
                                byte[] snipArray = ArraysKt.copyOfRange(bytesInput, 0, cutByte);
                                Charset charset = StandardCharsets.UTF_8;
                                Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
                                text = new String(snipArray, charset);
                                // This setText re-enters afterTextChanged with the shortened name,
                                // which is now within the limit and goes through the remaining
                                // checks; the return below stops this pass from doing more.
                                binding.inputField.setText(text);
                                // Puts the cursor after the last character; text.length() counts
                                // chars, not bytes.
                                binding.inputField.setSelection(text.length());
                                Toast.makeText(sheet.requireContext(), sheet.getString(R.string.document_name_too_long_input), Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                // A pasted name that is too long is cleared instead of truncated
                                binding.inputField.setText("");
                                Toast.makeText(sheet.requireContext(), sheet.getString(R.string.document_name_too_long_paste), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        ChatInputBarBinding sheetBinding = this.sheet.binding;
                        Intrinsics.checkNotNull(sheetBinding);
                        LinearLayout errorLayout = sheetBinding.footerLayout;
                        Intrinsics.checkNotNullExpressionValue(errorLayout, "binding.llError");
                        // Clears any error left from an earlier invalid or duplicate name before
                        // the lookup runs.
                        Preconditions.hideView(errorLayout);

                        sheetBinding = this.sheet.binding;
                        Intrinsics.checkNotNull(sheetBinding);
                        sheetBinding.titleText.setText("");

                        binding.primaryButton.setEnableButton(true);

                        EditDocumentNameBottomSheet currentSheet = this.sheet;
                        if (currentSheet == null) {
                            throw null;
                        }

                        // Each text change that passes all checks launches its own lookup on the
                        // sheet's lifecycle scope.
                        Preconditions.launch(LifecycleOwnerKt.getLifecycleScope(currentSheet), null, null, new CheckDocumentNameCoroutine(currentSheet, null), 3, null);

                        return;
                    }

                    // Reached when the pattern finds a character outside the allowed class, for
                    // example "a/b", since "/" is not listed; the button is disabled and the
                    // invalid-name message is shown.
                    binding.primaryButton.setEnableButton(false);
                    ChatInputBarBinding sheetBinding = this.sheet.binding;
                    Intrinsics.checkNotNull(sheetBinding);
                    LinearLayout errorLayout = sheetBinding.footerLayout;
                    Intrinsics.checkNotNullExpressionValue(errorLayout, "binding.llError");
                    Preconditions.showView(errorLayout);
                    sheetBinding = this.sheet.binding;
                    Intrinsics.checkNotNull(sheetBinding);
                    sheetBinding.titleText.setText(this.sheet.getString(R.string.document_invalid_name));

                    return;
                }
            }
        } else {
            ImageView clearIcon = binding.imageView;
            Intrinsics.checkNotNullExpressionValue(clearIcon, "ivClearEdtUserName");
            Preconditions.hideView(clearIcon);
        }
        // Reached for empty input and for a name equal to the original; both leave the confirm
        // button disabled.
        binding.primaryButton.setEnableButton(false);
    }
    public DocumentNameWatcher(ChatInputBarBinding binding, EditDocumentNameBottomSheet sheet) {
        super();
        this.binding = binding;
        this.sheet = sheet;
    }
}
