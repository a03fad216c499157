package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextRow extends BaseItem {
   public String text;
   private String displayText;
   private byte alignment;
   private int scrollY;
   private int scrollStep;
   private boolean hasIcon;
   public static boolean snapScroll = true;
   private int level;

   /**
    * Drops four characters and adds three dots, a net loss of one per call: "Settings" becomes
    * "Sett...". Needs at least four characters.
    */
   private String truncate(String value) {
      return new StringBuffer().append(value.substring(0, value.length() - 4)).append("...").toString();
   }

   public TextRow(int level, String text, int posX, int posY, byte alignment, byte state, boolean hasIcon) {
      super(level);
      this.level = level;
      this.text = text;
      this.displayText = this.text;
      this.posX = posX;
      this.posY = posY;
      this.alignment = alignment;
      this.textWidth = TextResources.smallCharWidth;
      this.textHeight = TextResources.smallCharHeight;
      super.state = state;
      this.hasIcon = hasIcon;
      // Animated rows start at y 56 and slide down 17 per frame to posY.
      if (super.state != -1) {
         this.scrollY = 56;
         this.scrollStep = 17;
      }

      // With snapScroll off the row starts in place and never slides.
      if (!snapScroll) {
         this.scrollY = this.posY;
      }

      if (this.alignment == 2) {
         // Shorten the label until it fits within the row width
         for(; this.posX + TextResources.measureWidth(this.displayText, 32, TextResources.glyphWidthsA) > 232; this.displayText = this.truncate(this.displayText)) {
            ;
         }
      }

   }

   public final void drawRow(Graphics graphics, boolean selected, int scrollOffset, boolean unusedFlag) {
      if (super.state == -1) {
         // Errors are printed and swallowed so one bad label does not abort the frame.
         try {
            if (this.posY - scrollOffset >= viewTop && this.posY - scrollOffset <= viewBottom - this.textHeight) {
               TextResources.drawGlyphs(graphics, GameImages.menuTextImage, this.displayText, this.posX, this.posY - 3 - scrollOffset, this.textWidth, this.textHeight, 32, this.alignment, TextResources.glyphWidthsA);
            }
         } catch (Exception e) {
            Exception error = e;
            e.printStackTrace();
         }

      } else {
         // posY 107 is reached in three frames via 73 and 90; a posY below 56 is reached at once.
         this.scrollY += this.scrollStep;
         if (this.scrollY >= this.posY) {
            this.scrollY = this.posY;
         }

         // Culling uses posY, so a sliding row is judged by where it ends up.
         if (this.posY - scrollOffset >= viewTop && this.posY - scrollOffset <= viewBottom - this.textHeight) {
            graphics.setColor(13546814);
            graphics.drawLine(this.posX - 1, this.posY + 16 - scrollOffset, 220, this.posY + 16 - scrollOffset);
            if (super.state == 0) {
               TextResources.drawGlyphs(graphics, GameImages.menuTextInactiveImage, this.displayText, this.posX, this.scrollY - 3 + 1 - scrollOffset, this.textWidth, this.textHeight, 32, this.alignment, TextResources.glyphWidthsA);
               if (this.hasIcon) {
                  // The 16-pixel clip shows one cell of a strip; shifting left by level times 16
                  // picks cell level, so level 2 shows the third.
                  graphics.setClip(this.posX - 19, this.scrollY - scrollOffset, 16, 16);
                  graphics.drawImage(GameImages.numsImage, this.posX - 19 - this.level * 16, this.scrollY - scrollOffset, 20);
                  graphics.setClip(0, 0, 240, 320);
               }
            } else if (selected) {
               // The marker waits for the slide to finish.
               if (this.scrollY == this.posY) {
                  graphics.drawImage(GameImages.vfImage, 4, this.posY - 2 - scrollOffset, 20);
               }

               TextResources.drawGlyphs(graphics, GameImages.menuTextOverImage, this.displayText, this.posX, this.posY - 3 + 1 - scrollOffset, this.textWidth, this.textHeight, 32, this.alignment, TextResources.glyphWidthsA);
               if (this.hasIcon) {
                  graphics.setClip(this.posX - 19, this.scrollY - scrollOffset, 16, 16);
                  graphics.drawImage(GameImages.numsActiveImage, this.posX - 19 - this.level * 16, this.scrollY - scrollOffset, 20);
                  graphics.setClip(0, 0, 240, 320);
               }
            } else {
               TextResources.drawGlyphs(graphics, GameImages.menuTextImage, this.displayText, this.posX, this.scrollY - 3 + 1 - scrollOffset, this.textWidth, this.textHeight, 32, this.alignment, TextResources.glyphWidthsA);
               if (this.hasIcon) {
                  graphics.setClip(this.posX - 19, this.scrollY - scrollOffset, 16, 16);
                  graphics.drawImage(GameImages.numsImage, this.posX - 19 - this.level * 16, this.scrollY - scrollOffset, 20);
                  graphics.setClip(0, 0, 240, 320);
               }
            }

            if (this.hasIcon) {
               graphics.drawImage(GameImages.dotsImage, this.posX - 2, this.scrollY + 2 - scrollOffset, 20);
            }

         }
      }
   }
}
