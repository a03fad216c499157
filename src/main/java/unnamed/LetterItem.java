/*
 * Draws one letter as a menu entry with an underline, picking the glyph sheet by type and
 * selection, optionally with a numbered icon and dots. Its vertical position can slide down into
 * place over several draws.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LetterItem
extends BaseItem {
    private int slideSpeed;
    public char letter;
    private byte alignment;
    private boolean showIcon;
    private int index;
    private int animY;
    public static boolean skipAnimation = false;

    public LetterItem(int index, char ch, int x, int y, byte alignment, byte type, boolean showIcon) {
        super(index);
        this.index = index;
        this.letter = ch;
        this.x = x;
        this.y = y;
        this.alignment = alignment;
        this.width = TextResources.smallCharWidth;
        this.height = TextResources.smallCharHeight;
        super.type = type;
        this.showIcon = showIcon;
        // When skipAnimation is true and type is not -1, the letter starts at y 36 and slides down
        // 17 px per draw. For example, with y 58 it goes 36, then 53, then clamps at 58. With the
        // default false, it starts at y and does not slide.
        if (super.type != -1) {
            this.animY = 36;
            this.slideSpeed = 17;
        }
        if (!skipAnimation) {
            this.animY = this.y;
        }
    }

    public final void drawItem(Graphics g, boolean selected, int scrollOffset, boolean inputLocked) {
        this.animY += this.slideSpeed;
        if (this.animY >= this.y) {
            this.animY = this.y;
        }
        // Nothing is drawn while the row lies outside viewTop to viewBottom minus its height.
        if (this.y - scrollOffset < BaseItem.viewTop || this.y - scrollOffset > BaseItem.viewBottom - this.height) {
            return;
        }
        g.setColor(13546814);
        g.drawLine(this.x - 1, this.y + 16 - scrollOffset, 220, this.y + 16 - scrollOffset);
        // Type 0 always uses the inactive sheet. Otherwise the over sheet is used when selected,
        // drawn at the final y rather than the sliding one.
        if (super.type == 0) {
            TextResources.drawGlyphs(g, ImageCache.menuTextInactiveImage, this.letter + "", this.x, this.animY - 3 + 1 - scrollOffset, this.width, this.height, 32, this.alignment, TextResources.glyphWidthsA);
            if (this.showIcon) {
                // A 16 px clip window, with the strip shifted left by index*16, shows only cell
                // number index of the numbers image. The clip is then restored to the full 240x320
                // screen.
                g.setClip(this.x - 19, this.animY - scrollOffset, 16, 16);
                g.drawImage(ImageCache.numsImage, this.x - 19 - this.index * 16, this.animY - scrollOffset, Graphics.LEFT | Graphics.TOP);
                g.setClip(0, 0, 240, 320);
            }
        } else if (selected) {
            TextResources.drawGlyphs(g, ImageCache.menuTextOverImage, this.letter + "", this.x, this.y - 3 + 1 - scrollOffset, this.width, this.height, 32, this.alignment, TextResources.glyphWidthsA);
            if (this.showIcon) {
                g.setClip(this.x - 19, this.animY - scrollOffset, 16, 16);
                g.drawImage(ImageCache.numsActiveImage, this.x - 19 - this.index * 16, this.animY - scrollOffset, Graphics.LEFT | Graphics.TOP);
                g.setClip(0, 0, 240, 320);
            }
        } else {
            TextResources.drawGlyphs(g, ImageCache.menuTextImage, this.letter + "", this.x, this.animY - 3 + 1 - scrollOffset, this.width, this.height, 32, this.alignment, TextResources.glyphWidthsA);
            if (this.showIcon) {
                g.setClip(this.x - 19, this.animY - scrollOffset, 16, 16);
                g.drawImage(ImageCache.numsImage, this.x - 19 - this.index * 16, this.animY - scrollOffset, Graphics.LEFT | Graphics.TOP);
                g.setClip(0, 0, 240, 320);
            }
        }
        if (this.showIcon) {
            g.drawImage(ImageCache.dotsImage, this.x - 2, this.animY + 2 - scrollOffset, Graphics.LEFT | Graphics.TOP);
        }
    }
}
