/*
 * Builds the whole card-scanning screen in code: a camera preview surface, a cutout overlay, a
 * landscape guide frame, a portrait card frame, a hint label, a security line, a logo and a bottom
 * bar with a manual-entry button. The constructor sizes every piece from the display width alone,
 * scaling a 320-unit-wide design. The context must be an Activity that also implements
 * View.OnClickListener. setOrientation posts an OrientationUpdater, which later writes the
 * orientation field and switches which frame is visible. The four indicator getters read that
 * field to hand callers the bar lying along a given card edge, and until the first posted update
 * runs the field is null and they return the landscape guide bars.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import scanpay.it.manager.CameraManager;
import scanpay.it.manager.OrientationManager.OrientationScan;

// This class centralizes all view initialization tasks
public final class CardScanView extends RelativeLayout {

    /**
     * Receives both cutout rectangles at construction; afterwards OrientationUpdater only flips
     * its cardShown flag and invalidates it, never passing new rectangles.
     */
    public CutoutView cutoutView;

    /**
     * Full-length edge bars of the landscape guide frame, created invisible; the indicator getters
     * return these whenever the orientation is neither LEFT nor RIGHT.
     */
    public LinearLayout topGuide;
    public LinearLayout leftGuide;
    public LinearLayout bottomGuide;
    public LinearLayout rightGuide;
    /**
     * Holds the landscape corner brackets, the four guide bars and the sample card image, so
     * hiding it hides all of them at once.
     */
    RelativeLayout guideFrame;

    /**
     * Full-length edge bars of the portrait card frame, created invisible; the getters map them to
     * card edges only for the LEFT and RIGHT orientations.
     */
    public LinearLayout leftMarker;
    public LinearLayout bottomMarker;
    public LinearLayout rightMarker;
    public LinearLayout topMarker;
    /**
     * Portrait frame with guideFrame's width and height swapped; hidden until OrientationUpdater
     * applies LEFT or RIGHT.
     */
    RelativeLayout cardFrame;

    /**
     * Sample card drawn inside guideFrame, while cardExampleLeftImage sits inside cardFrame and
     * gets its bitmap replaced per side by OrientationUpdater.
     */
    public ImageView cardExampleImage;
    public ImageView cardExampleLeftImage;
    /**
     * Hidden in the LEFT and RIGHT orientations and shown again for any other.
     */
    LinearLayout securityLayout;
    public TextView holdCardText;
    public Button manualEntryButton;
    private RelativeLayout contentLayout;
    /**
     * Written only from the posted OrientationUpdater, so it lags setOrientation until the UI
     * thread runs that runnable, and stays null before the first one.
     */
    OrientationScan orientation;

    /**
     * Requires an Activity context that also implements View.OnClickListener: displayWidth casts
     * it to Activity and the manual-entry button casts it to the listener, so a context lacking
     * either fails with ClassCastException. cameraManager receives the preview surface's holder
     * callbacks.
     */
    public CardScanView(Context context, CameraManager cameraManager, int indicatorColor) {
        super(context);

        // Only the width is measured; every size below derives from it, never from the real screen
        // height.
        final int maxWidth = displayWidth(context);
        // Preview area keeps a 480 x 640 aspect: width 1080 gives height 1440, which may be taller
        // or shorter than the screen.
        int maxHeight = (int) (maxWidth * 640.0f / 480.0f);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        SurfaceView surfaceView = new SurfaceView(context);
        // Centred vertically in this view so the preview and the overlay container below share the
        // same box.
        LayoutParams layoutParamsCamera = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, maxHeight);
        layoutParamsCamera.addRule(RelativeLayout.CENTER_VERTICAL);
        surfaceView.setLayoutParams(layoutParamsCamera);
        // Before Honeycomb a camera preview surface must be declared push-buffer type; later
        // releases set this automatically.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The camera manager gets the surface's created, changed and destroyed callbacks through
        // this registration.
        surfaceView.getHolder().addCallback(cameraManager);
        this.addView(surfaceView);

        // Same height and centring as the surface, so overlay coordinates line up with the camera
        // image.
        contentLayout = new RelativeLayout(context);
        LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, maxHeight);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP);
        contentLayout.setLayoutParams(layoutParams);
        this.addView(contentLayout);

        //CutoutView
        // Every frame size scales from a 320-wide design with a 300 x 200 card box and a 12-unit
        // inset. For width 1080: cutoutWidth 1012, cutoutHeight 674, ratioSize 40.
        int cutoutWidth = (int) (maxWidth * 300f / 320f);
        int cutoutHeight = (int) (cutoutWidth * 200f / 300f);
        int ratioSize = (int) (12f * (cutoutWidth / 300f));
        // Landscape window inset by ratioSize on every side: for width 1080 it is (74, 423) to
        // (1006, 1017), a 932 x 594 box centred on (540, 720).
        Rect cutOut = new Rect((maxWidth - cutoutWidth) / 2 + ratioSize,
                (maxHeight - cutoutHeight) / 2 + ratioSize,
                (maxWidth - cutoutWidth) / 2 + ratioSize + cutoutWidth - 2*ratioSize,
                (maxHeight - cutoutHeight) / 2 + ratioSize + cutoutHeight - 2*ratioSize);
        // Swaps cutoutWidth and cutoutHeight to give the portrait window around the same centre:
        // (243, 254) to (837, 1186) for width 1080.
        Rect cutOutCard = new Rect((maxWidth - cutoutHeight) / 2 + ratioSize,
                (maxHeight - cutoutWidth) / 2 + ratioSize,
                (maxWidth - cutoutHeight) / 2 + ratioSize + cutoutHeight - 2*ratioSize,
                (maxHeight - cutoutWidth) / 2 + ratioSize + cutoutWidth - 2*ratioSize);
        // Landscape rectangle first, portrait second.
        cutoutView = new CutoutView(context, new Rect[] {cutOut, cutOutCard});
        cutoutView.setBackgroundColor(Color.BLACK);
        ViewUtils.setAlpha(cutoutView, 0);
        contentLayout.addView(cutoutView);

        //Guide
        int guideWidth = (int) (maxWidth * 300f / 320f);
        int guideHeight = (int) (guideWidth * 200f / 300f);
        // Bracket thickness is 12 design units and length 50, so 40 and 168 px at width 1080.
        int guideWidthLength = (int) (12 * (guideWidth / 300f));
        int guideHeightLength = (int) (50 * (guideWidth / 300f));

        guideFrame = new RelativeLayout(context);
        guideFrame.setId(1);
        LayoutParams layoutParamsGuide = new RelativeLayout.LayoutParams(guideWidth, guideHeight);
        layoutParamsGuide.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParamsGuide.addRule(RelativeLayout.CENTER_VERTICAL);
        guideFrame.setLayoutParams(layoutParamsGuide);

        // Each corner bracket is an L of two overlapping bars aligned to the same two parent
        // edges: a vertical guideWidthLength x guideHeightLength bar and a horizontal one with the
        // sizes swapped.
        LinearLayout cornerTopLeftVertical = new LinearLayout(context);
        cornerTopLeftVertical.setBackgroundColor(indicatorColor);
        RelativeLayout.LayoutParams cornerTopLeftVerticalParams = new RelativeLayout.LayoutParams(guideWidthLength,
                guideHeightLength);
        cornerTopLeftVerticalParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        cornerTopLeftVerticalParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        cornerTopLeftVertical.setLayoutParams(cornerTopLeftVerticalParams);

        LinearLayout cornerTopLeftHorizontal = new LinearLayout(context);
        cornerTopLeftHorizontal.setBackgroundColor(indicatorColor);
        RelativeLayout.LayoutParams cornerTopLeftHorizontalParams = new RelativeLayout.LayoutParams(guideHeightLength,
                guideWidthLength);
        cornerTopLeftHorizontalParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        cornerTopLeftHorizontalParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        cornerTopLeftHorizontal.setLayoutParams(cornerTopLeftHorizontalParams);

        LinearLayout cornerTopRightVertical = new LinearLayout(context);
        cornerTopRightVertical.setBackgroundColor(indicatorColor);
        RelativeLayout.LayoutParams cornerTopRightVerticalParams = new RelativeLayout.LayoutParams(guideWidthLength,
                guideHeightLength);
        cornerTopRightVerticalParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        cornerTopRightVerticalParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cornerTopRightVertical.setLayoutParams(cornerTopRightVerticalParams);

        LinearLayout cornerTopRightHorizontal = new LinearLayout(context);
        cornerTopRightHorizontal.setBackgroundColor(indicatorColor);
        RelativeLayout.LayoutParams cornerTopRightHorizontalParams = new RelativeLayout.LayoutParams(guideHeightLength,
                guideWidthLength);
        cornerTopRightHorizontalParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cornerTopRightHorizontalParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        cornerTopRightHorizontal.setLayoutParams(cornerTopRightHorizontalParams);

        LinearLayout cornerBottomLeftVertical = new LinearLayout(context);
        cornerBottomLeftVertical.setBackgroundColor(indicatorColor);
        RelativeLayout.LayoutParams cornerBottomLeftVerticalParams = new RelativeLayout.LayoutParams(guideWidthLength,
                guideHeightLength);
        cornerBottomLeftVerticalParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cornerBottomLeftVerticalParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        cornerBottomLeftVertical.setLayoutParams(cornerBottomLeftVerticalParams);

        LinearLayout cornerBottomLeftHorizontal = new LinearLayout(context);
        cornerBottomLeftHorizontal.setBackgroundColor(indicatorColor);
        RelativeLayout.LayoutParams cornerBottomLeftHorizontalParams = new RelativeLayout.LayoutParams(guideHeightLength,
                guideWidthLength);
        cornerBottomLeftHorizontalParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        cornerBottomLeftHorizontalParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cornerBottomLeftHorizontal.setLayoutParams(cornerBottomLeftHorizontalParams);

        LinearLayout cornerBottomRightVertical = new LinearLayout(context);
        cornerBottomRightVertical.setBackgroundColor(indicatorColor);
        RelativeLayout.LayoutParams cornerBottomRightVerticalParams = new RelativeLayout.LayoutParams(guideWidthLength,
                guideHeightLength);
        cornerBottomRightVerticalParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cornerBottomRightVerticalParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cornerBottomRightVertical.setLayoutParams(cornerBottomRightVerticalParams);

        LinearLayout cornerBottomRightHorizontal = new LinearLayout(context);
        cornerBottomRightHorizontal.setBackgroundColor(indicatorColor);
        RelativeLayout.LayoutParams cornerBottomRightHorizontalParams = new RelativeLayout.LayoutParams(guideHeightLength,
                guideWidthLength);
        cornerBottomRightHorizontalParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cornerBottomRightHorizontalParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cornerBottomRightHorizontal.setLayoutParams(cornerBottomRightHorizontalParams);

        // All eight brackets share the indicator colour, so their adding order only changes which
        // overlapping bar draws last.
        guideFrame.addView(cornerTopLeftVertical);
        guideFrame.addView(cornerTopLeftHorizontal);
        guideFrame.addView(cornerTopRightHorizontal);
        guideFrame.addView(cornerTopRightVertical);
        guideFrame.addView(cornerBottomLeftVertical);
        guideFrame.addView(cornerBottomLeftHorizontal);
        guideFrame.addView(cornerBottomRightVertical);
        guideFrame.addView(cornerBottomRightHorizontal);
        contentLayout.addView(guideFrame);

        //Indicators
        int indicatorWidth = (int) (maxWidth * 300f / 320f);
        int indicatorHeight = (int) (indicatorWidth * 200f / 300f);
        int indicatorRatioSize = (int) (12 * (indicatorWidth / 300f));

        topGuide = new LinearLayout(context);
        RelativeLayout.LayoutParams topGuideParams = new RelativeLayout.LayoutParams(indicatorWidth, indicatorRatioSize);
        topGuideParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // For parent-alignment rules RelativeLayout only checks that the value is nonzero, so 1
        // pins the bar to guideFrame's top edge just as TRUE would.
        topGuideParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
        topGuide.setLayoutParams(topGuideParams);
        topGuide.setBackgroundColor(indicatorColor);
        // Neither this class nor OrientationUpdater ever makes a guide bar visible; they only hide
        // them.
        topGuide.setVisibility(INVISIBLE);

        bottomGuide = new LinearLayout(context);
        RelativeLayout.LayoutParams bottomGuideParams = new RelativeLayout.LayoutParams(indicatorWidth, indicatorRatioSize);
        bottomGuideParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bottomGuideParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        bottomGuide.setLayoutParams(bottomGuideParams);
        bottomGuide.setBackgroundColor(indicatorColor);
        bottomGuide.setVisibility(INVISIBLE);

        rightGuide = new LinearLayout(context);
        RelativeLayout.LayoutParams rightGuideParams = new RelativeLayout.LayoutParams(indicatorRatioSize, indicatorHeight);
        rightGuideParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightGuideParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        rightGuide.setLayoutParams(rightGuideParams);
        rightGuide.setBackgroundColor(indicatorColor);
        rightGuide.setVisibility(INVISIBLE);

        leftGuide = new LinearLayout(context);
        RelativeLayout.LayoutParams leftGuideParams = new RelativeLayout.LayoutParams(indicatorRatioSize, indicatorHeight);
        leftGuideParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftGuideParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
        leftGuide.setLayoutParams(leftGuideParams);
        leftGuide.setBackgroundColor(indicatorColor);
        leftGuide.setVisibility(INVISIBLE);

        // Added after the brackets so the bars draw over them.
        guideFrame.addView(topGuide);
        guideFrame.addView(leftGuide);
        guideFrame.addView(bottomGuide);
        guideFrame.addView(rightGuide);

        //CardContent
        int cardWidth = (int) (maxWidth * 300f / 320f);
        // Same sizes as the guide frame: 1012, 674, 40 and 168 px at width 1080.
        int cardHeight = (int) (cardWidth * 200f / 300f);
        int cardFrameWidthSize = (int) (12 * (cardWidth / 300f));
        int cardFrameHeightSize = (int) (50 * (cardWidth / 300f));

        cardFrame = new RelativeLayout(context);
        cardFrame.setId(2);
        // Width and height are passed swapped, making the frame 674 wide and 1012 tall, the outer
        // box of the portrait cutout.
        LayoutParams cardFrameLayoutParams = new RelativeLayout.LayoutParams(cardHeight, cardWidth);
        cardFrameLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cardFrameLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        cardFrame.setLayoutParams(cardFrameLayoutParams);
        cardFrame.setVisibility(INVISIBLE);

        // Corner brackets are built exactly like guideFrame's, with cardFrameWidthSize as
        // thickness and cardFrameHeightSize as length.
        LinearLayout cornerCardTopLeftVertical = new LinearLayout(context);
        cornerCardTopLeftVertical.setBackgroundColor(indicatorColor);
        RelativeLayout.LayoutParams cornerCardTopLeftVerticalParams = new RelativeLayout.LayoutParams(cardFrameWidthSize,
                cardFrameHeightSize);
        cornerCardTopLeftVerticalParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        cornerCardTopLeftVerticalParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        cornerCardTopLeftVertical.setLayoutParams(cornerCardTopLeftVerticalParams);

        LinearLayout cornerCardTopLeftHorizontal = new LinearLayout(context);
        cornerCardTopLeftHorizontal.setBackgroundColor(indicatorColor);
        RelativeLayout.LayoutParams cornerCardTopLeftHorizontalParams = new RelativeLayout.LayoutParams(cardFrameHeightSize,
                cardFrameWidthSize);
        cornerCardTopLeftHorizontalParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        cornerCardTopLeftHorizontalParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        cornerCardTopLeftHorizontal.setLayoutParams(cornerCardTopLeftHorizontalParams);

        LinearLayout cornerCardTopRightVertical = new LinearLayout(context);
        cornerCardTopRightVertical.setBackgroundColor(indicatorColor);
        RelativeLayout.LayoutParams cornerCardTopRightVerticalParams = new RelativeLayout.LayoutParams(cardFrameWidthSize,
                cardFrameHeightSize);
        cornerCardTopRightVerticalParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        cornerCardTopRightVerticalParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cornerCardTopRightVertical.setLayoutParams(cornerCardTopRightVerticalParams);

        LinearLayout cornerCardTopRightHorizontal = new LinearLayout(context);
        cornerCardTopRightHorizontal.setBackgroundColor(indicatorColor);
        RelativeLayout.LayoutParams cornerCardTopRightHorizontalParams = new RelativeLayout.LayoutParams(cardFrameHeightSize,
                cardFrameWidthSize);
        cornerCardTopRightHorizontalParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cornerCardTopRightHorizontalParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        cornerCardTopRightHorizontal.setLayoutParams(cornerCardTopRightHorizontalParams);

        LinearLayout cornerCardBottomLeftVertical = new LinearLayout(context);
        cornerCardBottomLeftVertical.setBackgroundColor(indicatorColor);
        RelativeLayout.LayoutParams cornerCardBottomLeftVerticalParams = new RelativeLayout.LayoutParams(cardFrameWidthSize,
                cardFrameHeightSize);
        cornerCardBottomLeftVerticalParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cornerCardBottomLeftVerticalParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        cornerCardBottomLeftVertical.setLayoutParams(cornerCardBottomLeftVerticalParams);

        LinearLayout cornerCardBottomLeftHorizontal = new LinearLayout(context);
        cornerCardBottomLeftHorizontal.setBackgroundColor(indicatorColor);
        RelativeLayout.LayoutParams cornerCardBottomLeftHorizontalParams = new RelativeLayout.LayoutParams(cardFrameHeightSize,
                cardFrameWidthSize);
        cornerCardBottomLeftHorizontalParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        cornerCardBottomLeftHorizontalParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cornerCardBottomLeftHorizontal.setLayoutParams(cornerCardBottomLeftHorizontalParams);

        LinearLayout cornerCardBottomRightVertical = new LinearLayout(context);
        cornerCardBottomRightVertical.setBackgroundColor(indicatorColor);
        RelativeLayout.LayoutParams cornerCardBottomRightVerticalParams = new RelativeLayout.LayoutParams(cardFrameWidthSize,
                cardFrameHeightSize);
        cornerCardBottomRightVerticalParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cornerCardBottomRightVerticalParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cornerCardBottomRightVertical.setLayoutParams(cornerCardBottomRightVerticalParams);

        LinearLayout cornerCardBottomRightHorizontal = new LinearLayout(context);
        cornerCardBottomRightHorizontal.setBackgroundColor(indicatorColor);
        RelativeLayout.LayoutParams cornerCardBottomRightHorizontalParams = new RelativeLayout.LayoutParams(cardFrameHeightSize,
                cardFrameWidthSize);
        cornerCardBottomRightHorizontalParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cornerCardBottomRightHorizontalParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cornerCardBottomRightHorizontal.setLayoutParams(cornerCardBottomRightHorizontalParams);

        cardFrame.addView(cornerCardTopLeftVertical);
        cardFrame.addView(cornerCardTopLeftHorizontal);
        cardFrame.addView(cornerCardTopRightHorizontal);
        cardFrame.addView(cornerCardTopRightVertical);
        cardFrame.addView(cornerCardBottomLeftVertical);
        cardFrame.addView(cornerCardBottomLeftHorizontal);
        cardFrame.addView(cornerCardBottomRightVertical);
        cardFrame.addView(cornerCardBottomRightHorizontal);

        // Left and right markers run the full 1012 px height of the portrait frame and top and
        // bottom ones its 674 px width, so each covers one whole edge.
        leftMarker = new LinearLayout(context);
        RelativeLayout.LayoutParams cardLeftMarkerParams = new RelativeLayout.LayoutParams(cardFrameWidthSize,
                cardWidth);
        cardLeftMarkerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // cardFrame's id is nonzero, which is all a parent-alignment rule checks, so this aligns
        // to cardFrame's left edge.
        cardLeftMarkerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, cardFrame.getId());
        leftMarker.setLayoutParams(cardLeftMarkerParams);
        leftMarker.setBackgroundColor(indicatorColor);
        leftMarker.setVisibility(INVISIBLE);

        rightMarker = new LinearLayout(context);
        RelativeLayout.LayoutParams cardRightMarkerParams = new RelativeLayout.LayoutParams(cardFrameWidthSize,
                cardWidth);
        cardRightMarkerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        cardRightMarkerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, cardFrame.getId());
        rightMarker.setLayoutParams(cardRightMarkerParams);
        rightMarker.setBackgroundColor(indicatorColor);
        rightMarker.setVisibility(INVISIBLE);

        topMarker = new LinearLayout(context);
        RelativeLayout.LayoutParams cardTopMarkerParams = new RelativeLayout.LayoutParams(cardHeight ,cardFrameWidthSize);
        cardTopMarkerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cardTopMarkerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, cardFrame.getId());
        topMarker.setLayoutParams(cardTopMarkerParams);
        topMarker.setBackgroundColor(indicatorColor);
        topMarker.setVisibility(INVISIBLE);

        bottomMarker = new LinearLayout(context);
        RelativeLayout.LayoutParams cardBottomMarkerParams = new RelativeLayout.LayoutParams(cardHeight, cardFrameWidthSize);
        cardBottomMarkerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cardBottomMarkerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, cardFrame.getId());
        bottomMarker.setLayoutParams(cardBottomMarkerParams);
        bottomMarker.setBackgroundColor(indicatorColor);
        bottomMarker.setVisibility(INVISIBLE);

        // Added after the brackets so the markers draw over them.
        cardFrame.addView(leftMarker);
        cardFrame.addView(bottomMarker);
        cardFrame.addView(rightMarker);
        cardFrame.addView(topMarker);

        contentLayout.addView(cardFrame);

        //SecurityLayout
        ImageView logo = new ImageView(context);
        // Size is converted from dp; the margins on the next line are raw pixels.
        LayoutParams logoParams = new RelativeLayout.LayoutParams(ViewUtils.dpToPx(53, context), ViewUtils.dpToPx(41, context));
        logoParams.setMargins(0, 18, 15, 0);
        // This layout is added to the root view rather than contentLayout, so the logo sits at the
        // top-right of the whole screen, not of the preview box.
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logo.setLayoutParams(logoParams);
        logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logo.setImageBitmap(CardLogos.load("scanpay_logo"));

        securityLayout = new LinearLayout(context);
        LinearLayout.LayoutParams securityLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        securityLayout.setLayoutParams(securityLayoutParams);
        // Bottom gravity puts the security text at the foot of the preview area, above the bottom
        // margin set below.
        securityLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        securityLayout.setPadding(10, 0, 10, 0);

        BitmapDrawable lockLogo = new BitmapDrawable(Resources.getSystem(), CardLogos.load("security_logo"));
        // setCompoundDrawables draws the drawable with its own bounds, so without this 20 dp
        // square the lock icon would have no size.
        lockLogo.setBounds(0, 0, ViewUtils.dpToPx(20, context), ViewUtils.dpToPx(20, context));
        TextView securityText = new TextView(context);
        securityText.setCompoundDrawablePadding(10);
        securityText.setCompoundDrawables(lockLogo, null, null, null);
        securityText.setTextColor(Color.WHITE);
        securityText.setText(Translator.getInstance().translate("Security Message"));
        // Integer percentage: width 1080 gives 810 px.
        int securityWidth = (maxWidth*75/100);
        // The int cast applies to the ceil result before the division, so this is half the bottom
        // bar height: ceil(1012 / 6.27) = 162, halved to 81 at width 1080.
        int securityMarginBottomSize = (int) Math.ceil(cutoutWidth / 6.27) / 2;
        LinearLayout.LayoutParams securityTextParams = new LinearLayout.LayoutParams(securityWidth, LayoutParams.WRAP_CONTENT);
        securityTextParams.setMargins(0,0,0, securityMarginBottomSize);

        securityText.setLayoutParams(securityTextParams);
        securityLayout.addView(securityText);

        //PlacementText
        holdCardText = new TextView(context);
        // Fixed 440 px width regardless of screen size; the text wraps within it.
        LayoutParams holdCardTextParams = new RelativeLayout.LayoutParams(440, LayoutParams.WRAP_CONTENT);
        holdCardTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        holdCardTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        holdCardText.setLayoutParams(holdCardTextParams);
        holdCardText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        holdCardText.setText(Translator.getInstance().translate("Hold your card here"));
        // Two to three lines reserve a stable height, which keeps the rotation pivot in
        // OrientationUpdater near the text centre.
        holdCardText.setMaxLines(3);
        holdCardText.setMinLines(2);
        holdCardText.setTextColor(Color.WHITE);

        contentLayout.addView(holdCardText);

        //CardImage
        cardExampleImage = new ImageView(context);
        // Fills the guide frame and is added after its bars, so it draws above them.
        LayoutParams cardExampleParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        cardExampleImage.setLayoutParams(cardExampleParam);
        cardExampleImage.setImageBitmap(CardLogos.load("card_example"));

        cardExampleLeftImage = new ImageView(context);
        LayoutParams cardExampleLeftParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        cardExampleLeftImage.setLayoutParams(cardExampleLeftParam);
        cardExampleLeftImage.setImageBitmap(CardLogos.load("card_example_left"));

        // Each sample image follows its own frame's visibility, and OrientationUpdater also
        // toggles them directly.
        cardFrame.addView(cardExampleLeftImage);
        guideFrame.addView(cardExampleImage);

        this.addView(logo);
        // Added after the cutout overlay so the text draws over it.
        contentLayout.addView(securityLayout);

        //ManualEntryButton
        int bottomLayoutHeight = (int) Math.ceil((cutoutWidth / 6.27));

        RelativeLayout bottomLayout = new RelativeLayout(context);
        LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, bottomLayoutHeight);

        // Aligned to the bottom of the whole view rather than the preview box, and added after
        // contentLayout so it draws over it.
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayout.setLayoutParams(bottomLayoutParams);
        bottomLayout.setBackgroundColor(Color.BLACK);

        // Eight values give an x and y radius for each of the four corners, all 6 px.
        float[] outerRadius = new float[] { 6, 6, 6, 6, 6, 6, 6, 6};
        float[] innerRadius = new float[] { 6, 6, 6, 6, 6, 6, 6, 6};

        // With a null inset RoundRectShape draws a filled rounded rectangle, so the inner radii
        // play no part.
        ShapeDrawable buttonDrawable = new ShapeDrawable(new RoundRectShape(outerRadius, null, innerRadius));
        buttonDrawable.getPaint().setColor(Color.parseColor("#777777"));
        buttonDrawable.getPaint().setStrokeWidth(1f);

        ShapeDrawable selectedButtonDrawable = new ShapeDrawable(new RoundRectShape(outerRadius, null, innerRadius));
        selectedButtonDrawable.getPaint().setColor(Color.parseColor("#555555"));
        selectedButtonDrawable.getPaint().setStrokeWidth(1f);

        StateListDrawable drawable = new StateListDrawable();

        // StateListDrawable uses the first matching state set; a pressed button is also enabled,
        // so listing enabled first would hide the pressed colour.
        drawable.addState(new int[]{ android.R.attr.state_pressed }, selectedButtonDrawable);
        drawable.addState(new int[]{ android.R.attr.state_enabled }, buttonDrawable);

        manualEntryButton = new Button(context);
        LayoutParams manualButtonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ViewUtils.dpToPx(40, context));
        manualButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        manualButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        manualButtonParams.setMargins(0, 0, 10, 0);

        manualEntryButton.setLayoutParams(manualButtonParams);

        // View.setBackground exists only from API 16; older releases need setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            manualEntryButton.setBackground(drawable);
        } else {
            manualEntryButton.setBackgroundDrawable(drawable);
        }
        manualEntryButton.setTextColor(Color.WHITE);

        // The Activity itself handles the button click; this cast fails if it does not implement
        // View.OnClickListener.
        manualEntryButton.setOnClickListener((View.OnClickListener) context);
        manualEntryButton.setText(Translator.getInstance().translate("manual entry"));

        bottomLayout.addView(manualEntryButton);
        this.addView(bottomLayout);

        // Each bringToFront moves its view to the end of contentLayout's children, so after these
        // three calls the hint label draws on top, cardFrame beneath it and guideFrame beneath
        // that.
        guideFrame.bringToFront();
        cardFrame.bringToFront();
        holdCardText.bringToFront();
    }

    /**
     * Suppression covers getSize, which is only reached on API 13 or later.
     */
    @SuppressLint("NewApi")
    private static int displayWidth(Context context) {

        // Returns the default display width in pixels: getSize from API 13, the deprecated
        // getWidth before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            ((Activity) context).getWindowManager().getDefaultDisplay().getSize(size);
            return size.x;
        } else {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            return display.getWidth();
        }
    }

    /**
     * Posting moves the change onto the UI thread in message order, so the orientation field and
     * the visibility changes update together there, not when this returns.
     */
    public final void setOrientation(OrientationScan orientation) {
        this.post(new OrientationUpdater(this, orientation));
    }

    /**
     * For LEFT the card's top edge maps to the portrait frame's right marker, and RIGHT mirrors it
     * with the left marker; any other value, including null, gives the landscape bar.
     */
    public final View getTopIndicator() {
        if (orientation == OrientationScan.LEFT) {
            return this.rightMarker;
        } else if (orientation == OrientationScan.RIGHT) {
            return this.leftMarker;
        }

        return topGuide;
    }

    /**
     * For LEFT the card's bottom edge is the left marker and for RIGHT the right marker, opposite
     * to getTopIndicator.
     */
    public final View getBottomIndicator() {
        if (orientation == OrientationScan.LEFT) {
            return this.leftMarker;
        } else if (orientation == OrientationScan.RIGHT) {
            return this.rightMarker;
        }

        return bottomGuide;
    }

    /**
     * For LEFT the card's left edge is the top marker and for RIGHT the bottom marker.
     */
    public final View getLeftIndicator() {
        if (orientation == OrientationScan.LEFT) {
            return this.topMarker;
        } else if (orientation == OrientationScan.RIGHT) {
            return this.bottomMarker;
        }

        return leftGuide;
    }

    /**
     * For LEFT the card's right edge is the bottom marker and for RIGHT the top marker, opposite
     * to getLeftIndicator.
     */
    public final View getRightIndicator() {
        if (orientation == OrientationScan.LEFT) {
            return this.bottomMarker;
        } else if (orientation == OrientationScan.RIGHT) {
            return this.topMarker;
        }

        return rightGuide;
    }
}
