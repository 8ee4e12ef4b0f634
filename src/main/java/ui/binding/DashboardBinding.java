/*
 * Gathers the views of a pull-to-refresh dashboard into final public fields that a single
 * constructor sets once. These include seven numbered cards, four sections, four icons, eighteen
 * progress bars, two linear progress indicators with their frames, a scroll view and many text
 * views. The constructor takes 75 views and keeps 62. Many kept views land in fields whose names
 * differ from their argument names, so the mapping must be read from the assignments. Many
 * neighbouring arguments share a type, so a swap compiles without error.
 */
package ui.binding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import base.LayoutBinding;

public final class DashboardBinding implements LayoutBinding {
  /**
   * Set from the first argument; refreshLayout, a second SwipeRefreshLayout passed later, is not
   * stored, so this is the only refresh layout reachable from the binding.
   */
  @NonNull
  public final SwipeRefreshLayout rootView;

  /**
   * The numbered cards and sections keep the arguments of the same names, even though dropped
   * ConstraintLayouts sit between some of them in the argument list.
   */
  @NonNull
  public final CardView firstCard;

  @NonNull
  public final LinearLayout firstSection;

  @NonNull
  public final CardView secondCard;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final CardView thirdCard;

  @NonNull
  public final CardView fourthCard;

  @NonNull
  public final CardView fifthCard;

  @NonNull
  public final LinearLayout secondSection;

  /**
   * iconOne to iconFour are the only image views held, taken in argument order.
   */
  @NonNull
  public final AppCompatImageView iconOne;

  @NonNull
  public final AppCompatImageView iconTwo;

  @NonNull
  public final AppCompatImageView iconThree;

  @NonNull
  public final AppCompatImageView iconFour;

  /**
   * Of the four ConstraintLayout arguments, only contentLayout and footerLayout are kept;
   * progressCard and chartSection are dropped once the constructor returns.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CardView sixthCard;

  @NonNull
  public final LinearLayout thirdSection;

  @NonNull
  public final CardView seventhCard;

  @NonNull
  public final LinearLayout fourthSection;

  /**
   * The eighteen ProgressBar fields map one to one, in order, to progressOne through
   * progressEighteen; because they share a type, passing two of them in swapped order gives no
   * compile error.
   */
  @NonNull
  public final ProgressBar progressOne;

  @NonNull
  public final ProgressBar progressTwo;

  @NonNull
  public final ProgressBar progressThree;

  @NonNull
  public final ProgressBar progressFour;

  @NonNull
  public final ProgressBar progressFive;

  @NonNull
  public final ProgressBar progressSix;

  @NonNull
  public final ProgressBar progressSeven;

  @NonNull
  public final ProgressBar progressEight;

  @NonNull
  public final ProgressBar progressNine;

  @NonNull
  public final ProgressBar progressTen;

  @NonNull
  public final ProgressBar progressEleven;

  @NonNull
  public final ProgressBar progressTwelve;

  @NonNull
  public final ProgressBar progressThirteen;

  @NonNull
  public final ProgressBar progressFourteen;

  @NonNull
  public final ProgressBar progressFifteen;

  @NonNull
  public final ProgressBar progressSixteen;

  @NonNull
  public final ProgressBar progressSeventeen;

  @NonNull
  public final ProgressBar progressEighteen;

  /**
   * mainProgress and mainFrame receive donutProgress and donutContainer, and secondaryProgress and
   * secondaryFrame receive barProgress and barContainer.
   */
  @NonNull
  public final LinearProgressIndicator mainProgress;

  @NonNull
  public final FrameLayout mainFrame;

  @NonNull
  public final LinearProgressIndicator secondaryProgress;

  @NonNull
  public final FrameLayout secondaryFrame;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final CardView summaryCard;

  /**
   * Takes the titleText argument, not mainTitleText, which comes just before it with the same type
   * and is not kept.
   */
  @NonNull
  public final AppCompatTextView titleText;

  /**
   * A plain TextView, unlike most text fields here; subtitleLabel, passed right after it, is not
   * stored.
   */
  @NonNull
  public final TextView subtitleText;

  /**
   * valueOne takes valueTop, and valueTwo through valueEight take statFirstLeft, statFirstRight,
   * statSecondLeft, statSecondRight, statThirdLeft, statFourthLeft and statFourthRight in that
   * order; statThirdRight is skipped, so valueSix and valueSeven come from different rows.
   */
  @NonNull
  public final AppCompatTextView valueOne;

  @NonNull
  public final AppCompatTextView valueTwo;

  @NonNull
  public final AppCompatTextView valueThree;

  @NonNull
  public final AppCompatTextView valueFour;

  @NonNull
  public final AppCompatTextView valueFive;

  @NonNull
  public final AppCompatTextView valueSix;

  @NonNull
  public final AppCompatTextView valueSeven;

  @NonNull
  public final AppCompatTextView valueEight;

  /**
   * labelOne to labelFour take statFifthLeft, statSixthLeft, statSeventhLeft and statEighthLeft;
   * labelTop and the right stats of the fifth to seventh rows are not stored.
   */
  @NonNull
  public final AppCompatTextView labelOne;

  @NonNull
  public final AppCompatTextView labelTwo;

  @NonNull
  public final AppCompatTextView labelThree;

  @NonNull
  public final AppCompatTextView labelFour;

  /**
   * footnoteOne to footnoteThree keep the plain TextView arguments of the same names;
   * footnoteLabel, passed between the first and second, is not kept.
   */
  @NonNull
  public final TextView footnoteOne;

  @NonNull
  public final TextView footnoteTwo;

  @NonNull
  public final TextView footnoteThree;

  /**
   * captionOne and captionTwo keep their arguments; captionLabel before them and captionExtra
   * after them are dropped.
   */
  @NonNull
  public final AppCompatTextView captionOne;

  @NonNull
  public final AppCompatTextView captionTwo;

  @NonNull
  public final ConstraintLayout footerLayout;

  public DashboardBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull CardView firstCard, @NonNull LinearLayout firstSection, @NonNull CardView secondCard,
      @NonNull AppCompatButton actionButton, @NonNull CardView thirdCard,
      @NonNull ConstraintLayout progressCard, @NonNull CardView fourthCard,
      @NonNull CardView fifthCard, @NonNull LinearLayout secondSection,
      @NonNull ConstraintLayout chartSection, @NonNull AppCompatImageView iconOne,
      @NonNull AppCompatImageView iconTwo, @NonNull AppCompatImageView iconThree,
      @NonNull AppCompatImageView iconFour, @NonNull ConstraintLayout contentLayout,
      @NonNull CardView sixthCard, @NonNull LinearLayout thirdSection,
      @NonNull CardView seventhCard, @NonNull LinearLayout fourthSection,
      @NonNull ProgressBar progressOne, @NonNull ProgressBar progressTwo,
      @NonNull ProgressBar progressThree, @NonNull ProgressBar progressFour,
      @NonNull ProgressBar progressFive, @NonNull ProgressBar progressSix,
      @NonNull ProgressBar progressSeven, @NonNull ProgressBar progressEight,
      @NonNull ProgressBar progressNine, @NonNull ProgressBar progressTen,
      @NonNull ProgressBar progressEleven, @NonNull ProgressBar progressTwelve,
      @NonNull ProgressBar progressThirteen, @NonNull ProgressBar progressFourteen,
      @NonNull ProgressBar progressFifteen, @NonNull ProgressBar progressSixteen,
      @NonNull ProgressBar progressSeventeen, @NonNull ProgressBar progressEighteen,
      @NonNull LinearProgressIndicator donutProgress, @NonNull FrameLayout donutContainer,
      @NonNull LinearProgressIndicator barProgress, @NonNull FrameLayout barContainer,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull NestedScrollView scrollView,
      @NonNull CardView summaryCard, @NonNull AppCompatTextView mainTitleText,
      @NonNull AppCompatTextView titleText, @NonNull TextView subtitleText,
      @NonNull AppCompatTextView subtitleLabel, @NonNull AppCompatTextView valueTop,
      @NonNull AppCompatTextView labelTop, @NonNull AppCompatTextView statFirstLeft,
      @NonNull AppCompatTextView statFirstRight, @NonNull AppCompatTextView statSecondLeft,
      @NonNull AppCompatTextView statSecondRight, @NonNull AppCompatTextView statThirdLeft,
      @NonNull AppCompatTextView statThirdRight, @NonNull AppCompatTextView statFourthLeft,
      @NonNull AppCompatTextView statFourthRight, @NonNull AppCompatTextView statFifthLeft,
      @NonNull AppCompatTextView statFifthRight, @NonNull AppCompatTextView statSixthLeft,
      @NonNull AppCompatTextView statSixthRight, @NonNull AppCompatTextView statSeventhLeft,
      @NonNull AppCompatTextView statSeventhRight, @NonNull AppCompatTextView statEighthLeft,
      @NonNull TextView footnoteOne, @NonNull AppCompatTextView footnoteLabel,
      @NonNull TextView footnoteTwo, @NonNull TextView footnoteThree,
      @NonNull AppCompatTextView captionLabel, @NonNull AppCompatTextView captionOne,
      @NonNull AppCompatTextView captionTwo, @NonNull AppCompatTextView captionExtra,
      @NonNull ConstraintLayout footerLayout) {
    // Assignments follow field order, not argument order; each final field must be assigned here
    // exactly once, or the class does not compile.
    this.rootView = rootView;
    this.firstCard = firstCard;
    this.firstSection = firstSection;
    this.secondCard = secondCard;
    this.actionButton = actionButton;
    this.thirdCard = thirdCard;
    this.fourthCard = fourthCard;
    this.fifthCard = fifthCard;
    this.secondSection = secondSection;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
    this.contentLayout = contentLayout;
    this.sixthCard = sixthCard;
    this.thirdSection = thirdSection;
    this.seventhCard = seventhCard;
    this.fourthSection = fourthSection;
    this.progressOne = progressOne;
    this.progressTwo = progressTwo;
    this.progressThree = progressThree;
    this.progressFour = progressFour;
    this.progressFive = progressFive;
    this.progressSix = progressSix;
    this.progressSeven = progressSeven;
    this.progressEight = progressEight;
    this.progressNine = progressNine;
    this.progressTen = progressTen;
    this.progressEleven = progressEleven;
    this.progressTwelve = progressTwelve;
    this.progressThirteen = progressThirteen;
    this.progressFourteen = progressFourteen;
    this.progressFifteen = progressFifteen;
    this.progressSixteen = progressSixteen;
    this.progressSeventeen = progressSeventeen;
    this.progressEighteen = progressEighteen;
    this.mainProgress = donutProgress;
    this.mainFrame = donutContainer;
    this.secondaryProgress = barProgress;
    this.secondaryFrame = barContainer;
    this.scrollView = scrollView;
    this.summaryCard = summaryCard;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueOne = valueTop;
    this.valueTwo = statFirstLeft;
    this.valueThree = statFirstRight;
    this.valueFour = statSecondLeft;
    this.valueFive = statSecondRight;
    this.valueSix = statThirdLeft;
    this.valueSeven = statFourthLeft;
    this.valueEight = statFourthRight;
    this.labelOne = statFifthLeft;
    this.labelTwo = statSixthLeft;
    this.labelThree = statSeventhLeft;
    this.labelFour = statEighthLeft;
    this.footnoteOne = footnoteOne;
    this.footnoteTwo = footnoteTwo;
    this.footnoteThree = footnoteThree;
    this.captionOne = captionOne;
    this.captionTwo = captionTwo;
    this.footerLayout = footerLayout;
  }
}
