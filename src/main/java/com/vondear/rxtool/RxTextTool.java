/*
 * Builds one styled text out of several segments. getBuilder starts a Builder whose first segment
 * is pending; style setters record a choice in Builder fields, and append or create hands the
 * pending segment to applySpans. applySpans adds the segment to one SpannableStringBuilder, covers
 * its range with the chosen spans and resets those choices. Calls therefore go getBuilder,
 * setters, then append and more setters as needed, and create last. Image segments need
 * RxTool.init to have run.
 */
package com.vondear.rxtool;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

public class RxTextTool {

    /**
     * The text must not be null; it becomes the first pending segment, and nothing is added to the
     * result until append or create.
     */
    public static Builder getBuilder(@NonNull CharSequence text) {
        return new Builder(text);
    }

    /**
     * Setters style the text most recently given to getBuilder() or append(). That text and its spans
     * are only written when append() or create() is next called.
     */
    public static class Builder {

        /**
         * The pending segment; it is not yet part of spannable.
         */
        private CharSequence text;
        /**
         * Flags passed to setSpan for most spans of the pending segment.
         */
        private int spanFlags;
        @ColorInt private int foregroundColor;
        private String typefaceFamily;
        private Bitmap bitmap;
        private Drawable drawable;
        private Layout.Alignment alignment;
        private @DrawableRes int resId;
        private Uri uri;
        private ClickableSpan clickableSpan;
        private String url;
        private @ColorInt int backgroundColor;
        private @ColorInt int quoteColor;
        /**
         * Read only when hasLeadingMargin is true: the first-line and other-line indents for
         * LeadingMarginSpan.Standard.
         */
        private int leadingFirst;
        private int leadingRest;
        /**
         * Read only when hasBullet is true; bulletGap goes first and bulletColor second into
         * BulletSpan.
         */
        private int bulletColor;
        private int bulletGap;
        private float relativeSize;
        private float scaleX;
        private boolean italic;
        private boolean bold;
        private boolean boldItalic;
        private boolean subscript;
        private boolean superscript;
        private boolean strikethrough;
        private boolean underline;
        /**
         * These four flags pick the image source for the segment; the matching bitmap, drawable,
         * uri or resId field holds the value.
         */
        private boolean hasBitmap;
        private boolean hasDrawable;
        private boolean hasUri;
        private boolean hasResId;
        private boolean hasLeadingMargin;
        private boolean hasBullet;
        /**
         * Marks a color as not chosen. A foreground, background or quote color of exactly
         * 0x12000000 is never applied.
         */
        private int unsetColor = 0x12000000;
        /**
         * The result shared by all segments. create returns this same object, so appending to the
         * Builder after create still changes text already handed out.
         */
        private SpannableStringBuilder spannable;
        /**
         * blurRadius and blurStyle are only read while blurEnabled is true.
         */
        private BlurMaskFilter.Blur blurStyle;
        private float blurRadius;
        private boolean blurEnabled;

        private Builder(@NonNull CharSequence text) {
            this.text = text;
            // With SPAN_EXCLUSIVE_EXCLUSIVE a span does not grow over text appended right after
            // it, so a later segment keeps only its own styles.
            this.spanFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            this.foregroundColor = unsetColor;
            this.backgroundColor = unsetColor;
            this.quoteColor = unsetColor;
            // -1 marks size and scale as unset, so a value of -1 can never be applied.
            this.relativeSize = -1;
            this.scaleX = -1;
            // Starts empty, so a Builder followed straight by create gives the starting text with
            // no spans.
            this.spannable = new SpannableStringBuilder();
        }

        /**
         * Appends the pending text and applies each pending style to just that range. Each style
         * is then reset so it does not carry into the next segment. Example: with "ab" already
         * built, appending "cde" gives start 2 and end 5.
         */
        private void applySpans() {
            int start = spannable.length();
            spannable.append(text);
            int end = spannable.length();
            // Example: with "a" pending and a foreground color set, append("b") colors "a" and
            // restores the sentinel, so "b" stays plain unless it gets its own color.
            if (foregroundColor != unsetColor) {
                spannable.setSpan(new ForegroundColorSpan(foregroundColor), start, end, spanFlags);
                foregroundColor = unsetColor;
            }
            if (backgroundColor != unsetColor) {
                spannable.setSpan(new BackgroundColorSpan(backgroundColor), start, end, spanFlags);
                backgroundColor = unsetColor;
            }
            if (hasLeadingMargin) {
                spannable.setSpan(new LeadingMarginSpan.Standard(leadingFirst, leadingRest),
                        start, end, spanFlags);
                hasLeadingMargin = false;
            }
            if (quoteColor != unsetColor) {
                // Quote and bullet spans use flags 0, not spanFlags.
                spannable.setSpan(new QuoteSpan(quoteColor), start, end, 0);
                quoteColor = unsetColor;
            }
            if (hasBullet) {
                spannable.setSpan(new BulletSpan(bulletGap, bulletColor), start, end,
                        0);
                hasBullet = false;
            }
            // The float is compared with -1 exactly; any other value, including 0, produces a
            // RelativeSizeSpan.
            if (relativeSize != -1) {
                spannable.setSpan(new RelativeSizeSpan(relativeSize), start, end, spanFlags);
                relativeSize = -1;
            }
            if (scaleX != -1) {
                spannable.setSpan(new ScaleXSpan(scaleX), start, end, spanFlags);
                scaleX = -1;
            }
            if (strikethrough) {
                spannable.setSpan(new StrikethroughSpan(), start, end, spanFlags);
                strikethrough = false;
            }
            if (underline) {
                spannable.setSpan(new UnderlineSpan(), start, end, spanFlags);
                underline = false;
            }
            if (superscript) {
                spannable.setSpan(new SuperscriptSpan(), start, end, spanFlags);
                superscript = false;
            }
            if (subscript) {
                spannable.setSpan(new SubscriptSpan(), start, end, spanFlags);
                subscript = false;
            }
            // Bold, italic and boldItalic each add their own StyleSpan, so setting bold and italic
            // together stacks two spans on the range.
            if (bold) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, spanFlags);
                bold = false;
            }
            if (italic) {
                spannable.setSpan(new StyleSpan(Typeface.ITALIC), start, end, spanFlags);
                italic = false;
            }
            if (boldItalic) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, spanFlags);
                boldItalic = false;
            }
            if (typefaceFamily != null) {
                spannable.setSpan(new TypefaceSpan(typefaceFamily), start, end, spanFlags);
                typefaceFamily = null;
            }
            if (alignment != null) {
                spannable.setSpan(new AlignmentSpan.Standard(alignment), start, end, spanFlags);
                alignment = null;
            }
            // Only one ImageSpan per segment: bitmap wins over drawable, then uri, then resId.
            if (hasBitmap || hasDrawable || hasUri || hasResId) {
                // Each branch clears only the fields it used, so a drawable set together with a
                // bitmap keeps hasDrawable true and is applied to the next segment.
                if (hasBitmap) {
                    // RxTool.init must have run first, or getContext throws.
                    spannable.setSpan(new ImageSpan(RxTool.getContext(), bitmap), start, end, spanFlags);
                    bitmap = null;
                    hasBitmap = false;
                } else if (hasDrawable) {
                    spannable.setSpan(new ImageSpan(drawable), start, end, spanFlags);
                    drawable = null;
                    hasDrawable = false;
                } else if (hasUri) {
                    spannable.setSpan(new ImageSpan(RxTool.getContext(), uri), start, end, spanFlags);
                    uri = null;
                    hasUri = false;
                } else {
                    // Reached only when hasResId is the one flag left; resId goes back to 0.
                    spannable.setSpan(new ImageSpan(RxTool.getContext(), resId), start, end, spanFlags);
                    resId = 0;
                    hasResId = false;
                }
            }
            // The caller's ClickableSpan object itself is attached; setting one instance again on
            // a later segment moves it to the new range rather than adding a second span.
            if (clickableSpan != null) {
                spannable.setSpan(clickableSpan, start, end, spanFlags);
                clickableSpan = null;
            }
            if (url != null) {
                spannable.setSpan(new URLSpan(url), start, end, spanFlags);
                url = null;
            }
            if (blurEnabled) {
                // A new BlurMaskFilter is built per segment from the current radius and style.
                spannable.setSpan(new MaskFilterSpan(new BlurMaskFilter(blurRadius, blurStyle)), start, end, spanFlags);
                blurEnabled = false;
            }
            // A custom flag value lasts for one segment only.
            spanFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        }

        /**
         * Flushes the previous text with its styles before taking the new one, so styles set after
         * this call apply to the new text.
         */
        public Builder append(@NonNull CharSequence text) {
            // Flushing first matters: replacing text before applySpans would drop the previous
            // segment and hand its styles to the new text.
            applySpans();
            this.text = text;
            return this;
        }

        /**
         * Each call appends the pending text again, so a second create() repeats the last segment.
         */
        public SpannableStringBuilder create() {
            // Example: getBuilder("a") followed by two create calls gives "aa", because each call
            // appends the pending "a".
            applySpans();
            return spannable;
        }

        /**
         * Indicates to the Builder the next appended text should
         * be in bold.
         */
        public Builder setBold() {
            // Takes effect on the pending segment, the text last given to getBuilder or append,
            // when the next append or create flushes it.
            this.bold = true;
            return this;
        }

        public Builder setUrl(@NonNull String url) {
            // The URLSpan covers only the pending segment; url is cleared when it is flushed.
            this.url = url;
            return this;
        }
    }

}
