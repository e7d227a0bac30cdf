/*
 * Helpers for text drawing: one paints a layout's paragraphs stacked top to bottom, and the other
 * maps a float alpha onto a TextPaint.
 */
package ui.text;

import android.text.TextPaint;

import drawing.PaintStyle;

import graphics.DrawCanvas;
import graphics.PaintBrush;
import graphics.TextShadow;

import java.util.ArrayList;

import textlayout.ParagraphEntry;
import textlayout.ParagraphLayout;

import textstyle.TextDecorationStyle;

public abstract class TextDrawUtils {
    public static final DrawStyle DEFAULT = new DrawStyle(false);

    public static final void paintParagraphs(ParagraphLayout layoutInput, DrawCanvas canvas, PaintBrush brush, float alpha, TextShadow shadow, TextDecorationStyle textDecoration, PaintStyle drawScope) {
        ArrayList paragraphs = layoutInput.paragraphInfos;
        int paragraphCount = paragraphs.size();
        int i = 0;
        while (i < paragraphCount) {
            ParagraphEntry paragraphInfo = (ParagraphEntry) paragraphs.get(i);
            paragraphInfo.paragraph.paint(canvas, brush, alpha, shadow, textDecoration, drawScope);
            // Each paragraph moves the canvas down by its height, so the next one starts below it
            // and the canvas ends shifted by the sum of all heights.
            canvas.translate(0.0f, paragraphInfo.paragraph.getHeight());
            ++i;
        }
    }

    public static final void setTextAlpha(TextPaint textPaint, float appliedAlpha) {
        // NaN leaves the paint untouched; other values are clamped to 0..1 and scaled, so 0.5
        // gives round(127.5) = 128.
        if (Float.isNaN(appliedAlpha)) {
            return;
        }
        if (appliedAlpha < 0.0f) {
            appliedAlpha = 0.0f;
        }
        if (appliedAlpha > 1.0f) {
            appliedAlpha = 1.0f;
        }
        textPaint.setAlpha(Math.round(255 * appliedAlpha));
    }
}
