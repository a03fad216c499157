/*
 * Places a fixed image in a menu; drawing ignores the selection and lock flags and only shifts the
 * image up by the scroll offset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageItem
extends BaseItem {
    private Image icon;

    public ImageItem(int index, int x, int y, Image icon) {
        super(index);
        this.x = x;
        this.y = y;
        this.width = 0;
        this.height = 0;
        this.icon = icon;
        super.type = -1;
    }

    public final void drawItem(Graphics g, boolean selected, int scrollOffset, boolean inputLocked) {
        g.drawImage(this.icon, this.x, this.y - scrollOffset, Graphics.LEFT | Graphics.TOP);
    }
}
