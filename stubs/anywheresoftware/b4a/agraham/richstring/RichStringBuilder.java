// Replaces the B4A library RichString: text coloured between pairs of markers.
package anywheresoftware.b4a.agraham.richstring;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import anywheresoftware.b4a.AbsObjectWrapper;

public class RichStringBuilder {
    public static class RichString extends AbsObjectWrapper<CharSequence> {
        public void Initialize(CharSequence text) {
            setObject(new SpannableStringBuilder(text));
        }

        public void Color2(int color, String marker) {
            mark(marker, color, false);
        }

        public void BackColor2(int color, String marker) {
            mark(marker, color, true);
        }

        // colours the text between each pair of markers, then removes both markers
        private void mark(String marker, int color, boolean background) {
            SpannableStringBuilder sb = (SpannableStringBuilder) getObject();
            int len = marker.length();
            while (true) {
                int start = sb.toString().indexOf(marker);
                int end = start < 0 ? -1 : sb.toString().indexOf(marker, start + len);
                if (end < 0)
                    return;
                sb.delete(end, end + len);
                sb.delete(start, start + len);
                if (end - len > start)
                    sb.setSpan(background ? new BackgroundColorSpan(color) : new ForegroundColorSpan(color),
                            start, end - len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
