/*
 * Draws one menu row of bitmap-font text in a scrollable list. Rows of type -1 are drawn in place.
 * Other rows slide down into place over several frames and also draw a separator line, a highlight
 * when selected and, with hasIcon, a numbered icon. Each drawItem call both advances the slide and
 * draws, so where the row appears depends on how many frames have been painted.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextRow extends BaseItem {
   public String text;
   private String displayText;
   private byte alignment;
   private int scrollY;
   private int scrollStep;
   private boolean hasIcon;
   public static boolean animated = true;
   private int level;

   /**
    * Cuts four characters and adds three dots, a net loss of one: "ABCDEFGH" becomes "ABCD...",
    * then "ABC...". The value needs at least four characters or substring throws.
    */
   private String truncate(String value) {
      return new StringBuffer().append(value.substring(0, value.length() - 4)).append("...").toString();
   }

   public TextRow(int level, String text, int posX, int posY, byte alignment, byte type, boolean hasIcon) {
      super(level);
      this.level = level;
      this.text = text;
      this.displayText = this.text;
      this.x = posX;
      this.y = posY;
      this.alignment = alignment;
      this.width = TextResources.smallCharWidth;
      this.height = TextResources.smallCharHeight;
      super.type = type;
      this.hasIcon = hasIcon;
      // Animated rows start at y 56 and slide down 17 per frame into place.
      if (super.type != -1) {
         this.scrollY = 56;
         this.scrollStep = 17;
      }

      // With animated off the row starts in place and never slides.
      if (!animated) {
         this.scrollY = this.y;
      }

      if (this.alignment == 2) {
         // Shorten the label until it fits within the row width
         while (this.x + TextResources.measureWidth(this.displayText, 32, TextResources.glyphWidthsA) > 232) {
            this.displayText = this.truncate(this.displayText);
         }
      }

   }

   public final void drawItem(Graphics graphics, boolean selected, int scrollOffset, boolean inputLocked) {
      // Type -1 rows skip the slide and draw their text at y - 3, one pixel above where sliding
      // rows put theirs, at scrollY - 2.
      if (super.type == -1) {
         try {
            // The row is drawn only when its whole height lies between viewTop and viewBottom
            // after the list scroll offset is subtracted.
            if (this.y - scrollOffset >= viewTop && this.y - scrollOffset <= viewBottom - this.height) {
               TextResources.drawGlyphs(graphics, ImageCache.menuTextImage, this.displayText, this.x, this.y - 3 - scrollOffset, this.width, this.height, 32, this.alignment, TextResources.glyphWidthsA);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

      } else {
         // y 107 is reached in three frames via 73 and 90; a y below 56 is reached at once.
         this.scrollY += this.scrollStep;
         // The clamp stops the row exactly on y. The step runs before culling, so rows off screen
         // still finish sliding.
         if (this.scrollY >= this.y) {
            this.scrollY = this.y;
         }

         // Culling uses y, so a sliding row is judged by where it ends up.
         if (this.y - scrollOffset >= viewTop && this.y - scrollOffset <= viewBottom - this.height) {
            graphics.setColor(13546814);
            // The separator is drawn at the final y, not at scrollY, so it stays fixed while the
            // text slides.
            graphics.drawLine(this.x - 1, this.y + 16 - scrollOffset, 220, this.y + 16 - scrollOffset);
            if (super.type == 0) {
               TextResources.drawGlyphs(graphics, ImageCache.menuTextInactiveImage, this.displayText, this.x, this.scrollY - 3 + 1 - scrollOffset, this.width, this.height, 32, this.alignment, TextResources.glyphWidthsA);
               if (this.hasIcon) {
                  // The clip opens a 16 by 16 window left of the text. Shifting the number strip
                  // left by level times 16 shows cell number level, so level 2 draws the strip at
                  // x - 51.
                  graphics.setClip(this.x - 19, this.scrollY - scrollOffset, 16, 16);
                  graphics.drawImage(ImageCache.numsImage, this.x - 19 - this.level * 16, this.scrollY - scrollOffset, Graphics.LEFT | Graphics.TOP);
                  // Restoring the full 240 by 320 clip keeps later drawing from being cut to the
                  // icon window.
                  graphics.setClip(0, 0, 240, 320);
               }
            } else if (selected) {
               if (this.scrollY == this.y) {
                  // The highlight bar appears only after the slide has ended.
                  graphics.drawImage(ImageCache.vfImage, 4, this.y - 2 - scrollOffset, Graphics.LEFT | Graphics.TOP);
               }

               TextResources.drawGlyphs(graphics, ImageCache.menuTextOverImage, this.displayText, this.x, this.scrollY - 3 + 1 - scrollOffset, this.width, this.height, 32, this.alignment, TextResources.glyphWidthsA);
               if (this.hasIcon) {
                  graphics.setClip(this.x - 19, this.scrollY - scrollOffset, 16, 16);
                  graphics.drawImage(ImageCache.numsActiveImage, this.x - 19 - this.level * 16, this.scrollY - scrollOffset, Graphics.LEFT | Graphics.TOP);
                  graphics.setClip(0, 0, 240, 320);
               }
            } else {
               TextResources.drawGlyphs(graphics, ImageCache.menuTextImage, this.displayText, this.x, this.scrollY - 3 + 1 - scrollOffset, this.width, this.height, 32, this.alignment, TextResources.glyphWidthsA);
               if (this.hasIcon) {
                  graphics.setClip(this.x - 19, this.scrollY - scrollOffset, 16, 16);
                  graphics.drawImage(ImageCache.numsImage, this.x - 19 - this.level * 16, this.scrollY - scrollOffset, Graphics.LEFT | Graphics.TOP);
                  graphics.setClip(0, 0, 240, 320);
               }
            }

            if (this.hasIcon) {
               graphics.drawImage(ImageCache.dotsImage, this.x - 2, this.scrollY + 2 - scrollOffset, Graphics.LEFT | Graphics.TOP);
            }

         }
      }
   }
}
