/*
 * Holds the menu images as static fields shared across the program, loaded through
 * TextResources.getImage from fixed resource paths. loadOpening fetches the opening image on its
 * own and sets openingLoaded only when that succeeds. loadAll sets TextResources.resourceCount,
 * then loads the other menu images and sets imagesLoaded. Each image field stays null until the
 * loader that assigns it runs.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageCache {

    /**
     * These fields are filled by the loaders below and read directly by drawing code such as
     * MenuScreen.paint, which draws with them without null checks.
     */
    public static Image openingImage;
    public static Image bgImage;
    public static Image vfImage;
    public static Image errorImage;
    public static Image boxLeftImage;
    public static Image boxRightImage;
    public static Image boxMiddleImage;
    public static Image boxMiddleActiveImage;
    public static Image boxLeftActiveImage;
    public static Image boxRightActiveImage;
    public static Image numsImage;
    public static Image numsActiveImage;
    public static Image dotsImage;
    public static Image mediumButImage;
    public static Image menuTextImage;
    public static Image menuTextInactiveImage;
    public static Image menuTextOverImage;
    public static Image headlineImage;
    public static Image butTextImage;
    public static Image arrowUpImage;
    public static Image arrowDownImage;
    public static Image loadingImage;
    public static Image loadingCubeInactiveImage;
    public static Image loadingCubeImage;
    public static Image popupImage;
    /**
     * Set only after the opening image loaded without an exception.
     */
    public static boolean openingLoaded = false;
    public static boolean imagesLoaded = false;

    public static final void loadOpening() {
        try {
            openingImage = TextResources.getImage("/images/menu/opening.png");
            openingLoaded = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            System.err.println("Cannot loadOpenning(); image");
        }
    }

    public static final void loadImages() {
        // All loads share one try block, so a failure stops at that image. That field and every
        // later one in this list keep their previous value, null on a first load, and the error is
        // only printed.
        try {
            bgImage = TextResources.getImage("/images/menu/bg.png");
            boxLeftActiveImage = TextResources.getImage("/images/menu/text-boxLeftActive.png");
            boxMiddleActiveImage = TextResources.getImage("/images/menu/text-boxMiddleActive.png");
            boxRightActiveImage = TextResources.getImage("/images/menu/text-boxRightActive.png");
            boxMiddleImage = TextResources.getImage("/images/menu/text-boxMiddle.png");
            boxLeftImage = TextResources.getImage("/images/menu/text-boxLeft.png");
            boxRightImage = TextResources.getImage("/images/menu/text-boxRight.png");
            vfImage = TextResources.getImage("/images/menu/VF.png");
            dotsImage = TextResources.getImage("/images/menu/dots.png");
            // Loaded but not kept
            TextResources.getImage("/images/menu/mobile_icon.png");
            numsImage = TextResources.getImage("/images/menu/nums.png");
            numsActiveImage = TextResources.getImage("/images/menu/nums_Active.png");
            mediumButImage = TextResources.getImage("/images/menu/medium_but.png");
            butTextImage = TextResources.getImage("/images/menu/but_text.png");
            menuTextImage = TextResources.getImage("/images/menu/menu_text.png");
            menuTextInactiveImage = TextResources.getImage("/images/menu/menu_text_notactive.png");
            menuTextOverImage = TextResources.getImage("/images/menu/menu_text_over.png");
            headlineImage = TextResources.getImage("/images/menu/headline_text.png");
            arrowUpImage = TextResources.getImage("/images/menu/ArrowUp.png");
            arrowDownImage = TextResources.getImage("/images/menu/ArrowDown.png");
            loadingImage = TextResources.getImage("/images/menu/loading.png");
            loadingCubeInactiveImage = TextResources.getImage("/images/menu/loading_cube_inactive.png");
            loadingCubeImage = TextResources.getImage("/images/menu/loading_cube.png");
            errorImage = TextResources.getImage("/images/menu/error.png");
            popupImage = TextResources.getImage("/images/menu/popup.png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // System.gc is called after loading whether or not an image failed.
        System.gc();
    }

    /**
     * loadImages catches its own exceptions, so imagesLoaded is set even when some image failed;
     * the flag shows only that loading was attempted.
     */
    public static final void loadAll() {
        try {
            TextResources.resourceCount = 26;
            loadImages();
            imagesLoaded = true;
            System.gc();
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("----ERROR-- loading images");
        }
    }
}
