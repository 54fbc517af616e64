package de.gallemex.mobile.footballdroid.base.view.custom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Property;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import de.gallemex.mobile.footballdroid.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom {@link android.view.ViewGroup} implementation holding all objects of the current game state, such as:
 * <ul>
 * <li>Current played {@link de.gallemex.mobile.footballdroid.base.view.custom.PlayerCardView}'s for PC and Player User</li>
 * <li>Shuffling deck of next round</li>
 * </ul>
 */
public class GamePlayView extends ViewGroup implements View.OnTouchListener {

	private static final String TAG = GamePlayView.class.getSimpleName();

	/**
	 * Holding all current created {@link android.widget.FrameLayout}'s and manage the ids
	 */
	private List<FrameLayout> frames = new ArrayList<FrameLayout>();

	/**
	 * Fallback counter of {@link android.view.View#generateViewId()} for devices below API 17
	 */
	private int viewIdCounter = 1000;

	/** Animation time of all animations which runs in the {@link GamePlayView} */
	private int animationDuration;

	/** Animation time for the shuffle animation */
	private int shuffleAnimationDuration;

	/**
	 * Animation of shuffling
	 * @see #animationShuffleUserCardDeck()
	 * @see #abortShuffleUserCardDeckAnimation()
	 */
	private AnimatorSet shuffleAnimation;

	/**
	 * Cancel notifier of the {@link #shuffleAnimation}
	 * @see #animationShuffleUserCardDeck()
	 * @see #abortShuffleUserCardDeckAnimation()
	 */
	private boolean shuffleAnimationCancelIndicator = false;
	/**
	 * Drives onInterceptTouchEvent and the right swipe; true from the start of animationCompareCards until
	 * animationFinishTheCardCompare.
	 */
	private boolean compareCards = false;

	/**
	 * True from {@link #prepareFrames(PrepareState, int)} until the next layout, which then positions the new
	 * frames even when the bounds did not change.
	 */
	private boolean framesPrepared = false;

	/**
	 * Width of the current {@link de.gallemex.mobile.footballdroid.base.view.custom.GamePlayView}
	 */
	private int width;

	/** Callback for the shuffle animation if it ended. */
	private OnShuffleFinishedListener listenerShuffleAnimation;

	/** Callback for the compare animation if it ended. */
	private OnCompareAnimationFinishedListener listenerCompareAnimation;

	/**Property of the {@link android.view.View}'s
	 * @see #animationShuffleUserCardDeck()
	 */
	private Property<View, LayoutParams.Position> propertyExtension = new PropertyExtension(LayoutParams.Position.class, "layoutParams.position");

    /**{@link android.view.GestureDetector} which decides the type of interactions of the user*/
    private GestureDetector gestureDetector;

	public GamePlayView(final Context context) {
		this(context, null);
	}

	public GamePlayView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GamePlayView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		Log.i(TAG, "GamePlayView(...)");
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.custom_game_play, this, true);
		setOnTouchListener(this);
		gestureDetector = new GestureDetector(getContext(), new GestureListener());
		animationDuration = getResources().getInteger(
				R.integer.game_play_animation_duration);
		shuffleAnimationDuration = getResources().getInteger(R.integer.game_play_shuffle_animation_duration);
	}

	public void prepareFrames(final PrepareState state, final int count) {
		Log.d(TAG, "prepareFrameLayouts(" + state + ", " + count + ")");

		frames.clear();

		for (int i = 0; i < count; i++) {
			// Prepare View and LayoutParams
			FrameLayout frame = new FrameLayout(getContext());
			frame.setId(generateViewID());
			LayoutParams lParams = (LayoutParams) generateDefaultLayoutParams();
			
			if (state == PrepareState.center){
				lParams.position = LayoutParams.Position.center;
			}
			else {
				// In shuffle state the first frame goes right, then frames alternate left, right,
				// and so on.
				if (i % 2 == 0) {
					lParams.position = LayoutParams.Position.right;
				} else {
					lParams.position = LayoutParams.Position.left;
				}
			}
			
			// Handle the view
			frame.setLayoutParams(lParams);
			// Inserting at index 0 puts each new frame below earlier children. The last frame
			// created becomes child 0, and frames holds the reverse of child order. Earlier
			// children are not removed here; resetView does that.
			addView(frame, 0);
			frames.add(frame);
		}
		framesPrepared = true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Log.d(TAG, "onLayout(" + changed + ", " + l + ", " + t + ", " + r + ", "
				+ b + ")");
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();
		// Kept for animationCompareCards, which compares it against two card widths.
		width = r - l;
		int height = b - t;
		int childCount = getChildCount();

		// Children are positioned only when the bounds changed or frames were prepared since the
		// last layout. Any other pass leaves both the children and the shared Position values as
		// they are.
		if (changed || framesPrepared) {
			framesPrepared = false;
			// Temporary solution for calculating the x,y position of every state
			// Every frame is equals in width and height
			int childWidth = getChildAt(0).getMeasuredWidth();
			// getChildAt returns null for an empty group, so this needs at least one child. Child
			// 0's size stands for every card.
			int childHeight = getChildAt(0).getMeasuredHeight();

			for (LayoutParams.Position position : LayoutParams.Position.values()) {
				switch (position) {
				case left:
					// With width 1080 and childWidth 300: left spans -300 to 0, fully off the left
					// edge; right starts at 1380; center spans 390 to 690.
					position.fromLeft = 0 - childWidth;
					position.toRight = position.fromLeft + childWidth;
					// Centres the card vertically, then shifts it by paddingBottom minus
					// paddingTop. E.g. height 1000, childHeight 400, paddingTop 20, paddingBottom
					// 0 gives 280. The cardFrom positions below subtract paddingTop only.
					position.fromTop = (height - childHeight) / 2 - paddingTop
							+ paddingBottom;
					position.toBottom = position.fromTop + childHeight;

					// Set also additional values like location of x,y
					LayoutParams.Position.left.loc.x = position.fromLeft;
					LayoutParams.Position.left.loc.y = position.fromTop;
					break;
				case right:
					position.fromLeft = width + childWidth;
					position.toRight = position.fromLeft + childWidth;
					position.fromTop = (height - childHeight) / 2 - paddingTop
							+ paddingBottom;
					position.toBottom = position.fromTop + childHeight;

					LayoutParams.Position.right.loc.x = position.fromLeft;
					LayoutParams.Position.right.loc.y = position.fromTop;
					break;
				case center:
					position.fromLeft = width / 2 - childWidth / 2;
					position.toRight = position.fromLeft + childWidth;
					position.fromTop = (height - childHeight) / 2 - paddingTop
							+ paddingBottom;
					position.toBottom = position.fromTop + childHeight;

					LayoutParams.Position.center.loc.x = position.fromLeft;
					LayoutParams.Position.center.loc.y = position.fromTop;

					break;
				
				case cardFromRightToCenter: // From right to center
					// With the same numbers, cardFromRightToCenter has loc.x 780 and
					// cardFromCenterToLeft 480, so the two cards sit side by side against the
					// right edge.
					position.fromLeft = width - childWidth;
					position.toRight =  position.fromLeft - childWidth;
					position.fromTop = (height - childHeight) / 2 - paddingTop;
					position.toBottom = position.fromTop + childHeight;

					LayoutParams.Position.cardFromRightToCenter.loc.x = position.fromLeft;
					LayoutParams.Position.cardFromRightToCenter.loc.y = position.fromTop;
					
					break;
					
					
				case cardFromCenterToLeft:
					position.fromLeft = width - childWidth - childWidth;
					position.toRight =  position.fromLeft;
					position.fromTop = (height - childHeight) / 2 - paddingTop;
					position.toBottom = position.fromTop + childHeight;

					LayoutParams.Position.cardFromCenterToLeft.loc.x = position.toRight;
					LayoutParams.Position.cardFromCenterToLeft.loc.y = position.fromTop;

										
					break;
					
				
				case cardFromLeftToCenter:
					// With the same numbers, cardFromLeftToCenter is at 240 and
					// cardFromCenterToRight at 540, placing two cards edge to edge on the centre
					// line.
					position.fromLeft = width /2 - childWidth;
					position.toRight =  position.fromLeft;
					position.fromTop = (height - childHeight) / 2 - paddingTop;
					position.toBottom = position.fromTop + childHeight;

					LayoutParams.Position.cardFromLeftToCenter.loc.x = position.toRight;
					LayoutParams.Position.cardFromLeftToCenter.loc.y = position.fromTop;
					
					break;
					
				case cardFromCenterToRight:
					position.fromLeft = width / 2 ;
					position.toRight =  position.fromLeft;
					position.fromTop = (height - childHeight) / 2 - paddingTop;
					position.toBottom = position.fromTop + childHeight;

					LayoutParams.Position.cardFromCenterToRight.loc.x = position.toRight;
					LayoutParams.Position.cardFromCenterToRight.loc.y = position.fromTop;
					
					break;
				default:
					throw new IllegalStateException("Unexpected position found: " + position);
				}
			}

			// Set the position for the views
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				LayoutParams lParams = (LayoutParams) child.getLayoutParams();

				child.layout(lParams.position.fromLeft,
						lParams.position.fromTop, lParams.position.toRight,
						lParams.position.toBottom);
			}
		}

	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// UNSPECIFIED lets children report their natural size, which decides this view's size
		// below. The second pass then re-measures them AT_MOST against the final size.
		measureChildren(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.UNSPECIFIED));

		// Necessary data for calculating dimensions
		// Assume that all pile have the same height and width
		int childHeight = getChildAt(0).getMeasuredHeight();
		int childWidth = getChildAt(0).getMeasuredWidth();

		// Calculate real width
		int width;
		switch (widthMode) {
		case MeasureSpec.AT_MOST:
			// AT_MOST wraps to one card's width, capped by the offer; UNSPECIFIED takes at least
			// one card's width.
			width = Math.min(widthSize, childWidth);
			break;
		case MeasureSpec.EXACTLY:
			width = widthSize;
			break;
		case MeasureSpec.UNSPECIFIED:
			width = Math.max(widthSize, childWidth);
			break;
		default:
			throw new IllegalArgumentException("Unknown measure spec: "
					+ widthMode);
		}

		// Calculate real height
		int height;
		switch (heightMode) {
		case MeasureSpec.AT_MOST:
			height = Math.min(heightSize, childHeight);
			break;
		case MeasureSpec.EXACTLY:
			height = heightSize;
			break;
		case MeasureSpec.UNSPECIFIED:
			height = Math.max(heightSize, childHeight);
			break;
		default:
			throw new IllegalArgumentException("Unknown measure spec: "
					+ heightMode);
		}

		// Set all dimensions
		int widthChildSpec = MeasureSpec.makeMeasureSpec(width,
				MeasureSpec.AT_MOST);
		int heightChildSpec = MeasureSpec.makeMeasureSpec(height,
				MeasureSpec.AT_MOST);

		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(widthChildSpec, heightChildSpec);
		}

		setMeasuredDimension(width, height);
	}

	@Override
	protected boolean checkLayoutParams(final ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		LayoutParams parameter = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		parameter.position = LayoutParams.Position.center;
		return parameter;
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(final AttributeSet attrs) {
		TypedArray array = getContext().obtainStyledAttributes(attrs,
				R.styleable.GamePlayView);
		// An absent card_position reads 0 and maps to left; values outside 0 to 6 throw from
		// getPosition.
		int theValue = array.getInt(R.styleable.GamePlayView_card_position, 0);
		array.recycle();

		LayoutParams parameter = new LayoutParams(getContext(), attrs);
		parameter.position = LayoutParams.Position.getPosition(theValue);

		return parameter;
	}

	/**
	 * Animation which moves the {@link de.gallemex.mobile.footballdroid.base.view.custom.PlayerCardView}'s from the sides to the deck on the middle of the screen.
	 */
	public void animationShuffleUserCardDeck() {
		int childCount = getChildCount();
		List<Animator> animations = new ArrayList<Animator>();

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			LayoutParams lParams = (LayoutParams) child.getLayoutParams();
			Log.d(TAG, "lParams.position: " + lParams.position + " FrameId: "
					+ child.getId());

			LayoutParams.Position newPosition;
			// Every child must sit on left or right, as prepareFrames with PrepareState.shuffle
			// sets them. Any other position, including the center default, throws before anything
			// starts.
			switch (lParams.position) {
			case left:
				newPosition = LayoutParams.Position.center;
				break;
			case right:
				newPosition = LayoutParams.Position.center;
				break;
			default:
				throw new IllegalStateException("Unknown position: "
						+ lParams.position);
			}

			animations.add(ObjectAnimator.ofFloat(child, "x", child.getX(),
					newPosition.loc.x));
			// The position animator switches lParams.position to center only on its final frame
			// (see LayoutTypeEvaluator). Because the set plays sequentially, each child's move
			// finishes before its position switches and before the next child starts.
			animations.add(ObjectAnimator.ofObject(child, propertyExtension,
					new LayoutTypeEvaluator(), lParams.position, newPosition));
		}

		shuffleAnimation = new AnimatorSet();
		// A duration set on the AnimatorSet applies to every child animator. Played sequentially,
		// the run takes 2 × childCount × shuffleAnimationDuration; e.g. three children at 500 ms
		// take 3000 ms.
		shuffleAnimation.setDuration(shuffleAnimationDuration);
		shuffleAnimation.playSequentially(animations);

		shuffleAnimation.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				// The flag is cleared on every start, so an earlier cancel does not suppress the
				// end of a later run.
				Log.d(TAG, "shuffle onAnimationStart()");
				/* Reset cancel notifier */
				shuffleAnimationCancelIndicator = false;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!shuffleAnimationCancelIndicator) {
					Log.d(TAG, "shuffle onAnimationEnd()");
					if (listenerShuffleAnimation != null) {
						listenerShuffleAnimation.onShuffleFinished();
					}
					// Keeps children 0 to 2 and drops the rest, so at least three children are
					// expected.
					removeViews();
				} else {
					Log.d(TAG,
							"shuffle onAnimationEnd() but animation was canceled");
				}

			}

			@Override
			public void onAnimationCancel(Animator animation) {
				Log.d(TAG, "shuffle onAnimationCancel()");
				// AnimatorSet.cancel reports onAnimationCancel before onAnimationEnd. This flag is
				// what keeps a cancelled shuffle from notifying the listener and trimming
				// children.
				shuffleAnimationCancelIndicator = true;
			}
		});

		shuffleAnimation.start();
	}

	/**
	 * Cancel the shuffle animation
	 * @see #animationShuffleUserCardDeck()
	 */
	public void abortShuffleUserCardDeckAnimation() {
		if ((shuffleAnimation != null) && shuffleAnimation.isStarted()) {
			shuffleAnimation.cancel();
		}
	}

	/**
	 * Animates the append of the {@link de.gallemex.mobile.footballdroid.base.view.custom.PlayerCardView} of the opponent
	 * to the {@link de.gallemex.mobile.footballdroid.base.view.custom.PlayerCardView} pile from the
	 * previous round.
	 */
	public void animationAppendOpponentCardToUserCardDeck() {
		
		// Children are indexed bottom to top: 0 is the next-round card, 1 the opponent card, 2 the
		// user's current card. The references are taken before bringToFront reorders the list, so
		// later steps still address the same views.
		final View currentCard = getChildAt(2);
		final View currentOpponentCard = getChildAt(1);
		final View nextRoundCard = getChildAt(0);
		
		// Bringing the opponent card forward first and the user card second leaves the user card
		// drawn on top.
		currentOpponentCard.bringToFront();
		currentCard.bringToFront();
		
		List<Animator> animation = new ArrayList<Animator>();
		AnimatorSet mainSet = new AnimatorSet();
		
		List<Animator> animations = new ArrayList<Animator>();
		
		// Bring back to center
		animations.add(ObjectAnimator.ofFloat(currentOpponentCard, "x", LayoutParams.Position.right.loc.x,LayoutParams.Position.cardFromRightToCenter.loc.x));
		animations.add(ObjectAnimator.ofFloat(currentCard, "x", LayoutParams.Position.center.loc.x,LayoutParams.Position.cardFromCenterToLeft.loc.x));
		AnimatorSet animSet = new AnimatorSet();
		animSet.setDuration(animationDuration);
		
		// Bring the old card to the deck
		List<Animator> animation2 = new ArrayList<Animator>();
		animation2.add(ObjectAnimator.ofFloat(currentCard, "x", LayoutParams.Position.cardFromCenterToLeft.loc.x,LayoutParams.Position.right.loc.x));
		animation2.add(ObjectAnimator.ofFloat(currentOpponentCard, "x", LayoutParams.Position.cardFromRightToCenter.loc.x,LayoutParams.Position.right.loc.x));
		AnimatorSet animSet2 = new AnimatorSet();
		animSet2.setDuration(animationDuration);
		animSet2.addListener(new Animator.AnimatorListener() {

			
			@Override
			public void onAnimationStart(Animator animation) {
				
				
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				
				
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Re-add the next round card and bring it to the front
				removeView(nextRoundCard);
				// Adding at index 0 and then calling bringToFront leaves this card last in child
				// order, so it draws above the two played cards while they move on.
				addView(nextRoundCard,0);
				nextRoundCard.bringToFront();
				
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				
				
			}
			
		});
		
		
		// Proceed for the next Round
		List<Animator> animation3 = new ArrayList<Animator>();
		animation3.add(ObjectAnimator.ofFloat(currentCard, "x", LayoutParams.Position.right.loc.x,LayoutParams.Position.center.loc.x));
		animation3.add(ObjectAnimator.ofFloat(currentOpponentCard, "x", LayoutParams.Position.right.loc.x,LayoutParams.Position.center.loc.x));
		AnimatorSet animSet3 = new AnimatorSet();
		animSet3.setDuration(animationDuration);
		animSet3.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				
				
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				
				
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Move the played cards to the bottom of the stack
				removeView(currentCard);
				removeView(currentOpponentCard);
				// With three children the list is [opponent, current, next] at this point.
				// Removing both leaves [next], and inserting each at index 0 gives [current,
				// opponent, next]. The former next card becomes child 2, so getCurrentPlayerCardID
				// returns it for the new round.
				addView(currentOpponentCard, 0);
				addView(currentCard, 0);
				
		
				
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				
				
			}
			
		});
				
		animSet.playTogether(animations);
		animSet2.playTogether(animation2);
		animSet3.playTogether(animation3);
		
		
		animation.add(animSet);  // Center
		animation.add(animSet2); // Transfer back to card deck
		animation.add(animSet3); // Proceed to new round
		
		// Play them sequentially 
		mainSet.playSequentially(animation);		
		mainSet.start();
		
		
	}

	/**
	 * Moves the current {@link de.gallemex.mobile.footballdroid.base.view.custom.PlayerCardView} from the center to the right side,
	 * after {@link GamePlayView#prepareFrames(PrepareState, int)} initialised the frame
	 * layout.
	 */
	public void animationPopUserCard() {
		// Child 2 is the user's current card.
		View currentCard = getChildAt(2);
		List<Animator> animations = new ArrayList<Animator>();

		// Bring it at the side
		animations.add(ObjectAnimator.ofFloat(currentCard, "x", LayoutParams.Position.center.loc.x,LayoutParams.Position.right.loc.x));
		AnimatorSet animSet =  new AnimatorSet();
		animSet.setDuration(animationDuration);
		
		animSet.playSequentially(animations);
		animSet.start();
		
	}
	
	public void animationCompareCards(){
		
		final View currentCard = getChildAt(2);
		final View currentComputerCard = getChildAt(1);
		
		currentComputerCard.bringToFront();
		currentCard.bringToFront();
		
		
		
		List<Animator> animations = new ArrayList<Animator>();
		
		// Distribute on the left and right of the screen
		int playerCardWidth = (int) getResources().getDimension(R.dimen.playercard_width);
		int twoPlayerCardWidth = playerCardWidth * 2;
		
		// width is the last laid-out width and stays 0 before the first layout, which selects the
		// else branch. The check uses the dimension resource, not the measured card width.
		if (twoPlayerCardWidth < width){
		    animations.add(ObjectAnimator.ofFloat(currentComputerCard, "x", LayoutParams.Position.right.loc.x,LayoutParams.Position.cardFromCenterToRight.loc.x));
		    animations.add(ObjectAnimator.ofFloat(currentCard, "x", LayoutParams.Position.center.loc.x, LayoutParams.Position.cardFromLeftToCenter.loc.x));
		}
		else {
		    animations.add(ObjectAnimator.ofFloat(currentComputerCard, "x", LayoutParams.Position.right.loc.x,LayoutParams.Position.cardFromRightToCenter.loc.x));
			animations.add(ObjectAnimator.ofFloat(currentCard, "x", LayoutParams.Position.center.loc.x, LayoutParams.Position.cardFromCenterToLeft.loc.x));
		}		
		
		AnimatorSet animSet =  new AnimatorSet();
		animSet.setDuration(animationDuration);
		animSet.playTogether(animations);
		animSet.start();
		// Set when the move starts, not when it ends, so touches are intercepted for the whole
		// compare phase and a right fling can finish it.
		compareCards = true;
		
	}
	
	public void animationFinishTheCardCompare(){
		// Cleared first, so interception stops as soon as the finish starts.
		compareCards = false;
		
		// Again: Hack, only works if there are only 3 childs without moving the deck
		List<Animator> animation = new ArrayList<Animator>();
		AnimatorSet mainSet = new AnimatorSet();
		
		final View currentCard = getChildAt(2);
        final View currentComputerCard = getChildAt(1);
        final View nextRoundCard = getChildAt(0);
		
		currentComputerCard.bringToFront();
		currentCard.bringToFront();
		
		
		// Bring the old card to the deck
		List<Animator> animation2 = new ArrayList<Animator>();
		animation2.add(ObjectAnimator.ofFloat(currentCard, "x", LayoutParams.Position.cardFromCenterToLeft.loc.x,LayoutParams.Position.right.loc.x));
		animation2.add(ObjectAnimator.ofFloat(currentComputerCard, "x", LayoutParams.Position.cardFromRightToCenter.loc.x,LayoutParams.Position.right.loc.x));

		AnimatorSet animSet2 = new AnimatorSet();
		animSet2.setDuration(animationDuration);
		animSet2.addListener(new Animator.AnimatorListener() {

			
			@Override
			public void onAnimationStart(Animator animation) {
				
				
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				
				
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Re-add the next round card and bring it to the front
				removeView(nextRoundCard);
				addView(nextRoundCard,0);
				nextRoundCard.bringToFront();
				
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				
				
			}
			
		});
		
		// Proceed for the next Round
		List<Animator> animation3 = new ArrayList<Animator>();
		animation3.add(ObjectAnimator.ofFloat(currentCard, "x", LayoutParams.Position.right.loc.x,LayoutParams.Position.center.loc.x));
		animation3.add(ObjectAnimator.ofFloat(currentComputerCard, "x", LayoutParams.Position.right.loc.x,LayoutParams.Position.center.loc.x));
		AnimatorSet animSet3 = new AnimatorSet();
		animSet3.setDuration(animationDuration);
		animSet3.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				
				
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				
				
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Move the played cards to the bottom of the stack
				removeView(currentCard);
				removeView(currentComputerCard);
				// Same reordering as in animationAppendOpponentCardToUserCardDeck: three children
				// end as [current, opponent, next], so the former next card becomes child 2.
				addView(currentComputerCard,0);
				addView(currentCard,0);
        		// Called only after the cards are reordered, so child indices already describe the
        		// next round.
        		if (listenerCompareAnimation != null) {
					listenerCompareAnimation.onCompareAnimationFinished();
				}
				
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				
				
			}
			
		});
		
		animSet2.playTogether(animation2);
		animSet3.playTogether(animation3);
		
		
		animation.add(animSet2); // Transfer back to card deck
		animation.add(animSet3); // Proceed to new round
		
		// Play them sequentially 
		mainSet.playSequentially(animation);		
		mainSet.start();
	}

	/**
	 * Get the ID from the current {@link de.gallemex.mobile.footballdroid.base.view.custom.PlayerCardView} of the
	 * human player
	 * 
	 * @return {@link de.gallemex.mobile.footballdroid.base.view.custom.PlayerCardView} ID of the current card of the
	 *         human player
	 */
	public int getCurrentPlayerCardID() {
		// Relies on the child-order convention kept by the animations and needs at least three
		// children.
		return getChildAt(2).getId();
	}

	/**
	 * Get the ID from the current {@link de.gallemex.mobile.footballdroid.base.view.custom.PlayerCardView} of the
	 * opponent player
	 * 
	 * @return {@link de.gallemex.mobile.footballdroid.base.view.custom.PlayerCardView} ID of the current card of the
	 *         opponent player
	 */
	public int getOpponentPlayerCardID() {
		return getChildAt(1).getId();
	}
	
	/**
	 * Get the ID from the card which is on the right side.
	 * This is usally the card of the next round. 
	 * 
	 * @return {@link de.gallemex.mobile.footballdroid.base.view.custom.PlayerCardView} ID of the stationed card on the right side.
	 */
	public int getNextPlayerCardID(){
		return getChildAt(0).getId();
	}

	/**
	 * Obtain all ID's from the current {@link android.widget.FrameLayout}'s
	 * 
	 * @return List of IDs
	 */
	public List<Integer> obtainViewIDs() {
		List<Integer> list = new ArrayList<Integer>();

		// Ids come in creation order, which is the reverse of child order.
		for (FrameLayout layout : frames) {
			list.add(layout.getId());
		}

		return list;
	}

	public void setOnShuffleFinishedListener(
			final OnShuffleFinishedListener finishedListener) {
		this.listenerShuffleAnimation = finishedListener;
	}
	
	public void setOnCompareAnimationFinishedListener(final OnCompareAnimationFinishedListener finishedListener){
		this.listenerCompareAnimation= finishedListener;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		boolean result = gestureDetector.onTouchEvent(motionEvent);
        if (!result) {
            // An up event the detector did not handle still reports true.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                return true;
            }
        }

        return result;
	}

	/**
	 * Delete the current state and drop all childs of the {@link GamePlayView}.
	 * <b>External use!</b>
	 */
	public void resetView() {
		frames.clear();
		removeAllViews();
	}

	/**
	 * Remove all childs of the {@link GamePlayView} except the first three.
	 * 
	 * @see #resetView()
	 */
	private void removeViews() {
		int childCount = getChildCount();
		Log.d(TAG, "resetViews() for childCount=" + childCount + " removing="
				+ (childCount - 3));

		removeViews(3, childCount - 3);

		Log.d(TAG, "resetViews() removed views, childCount= " + getChildCount());
	}

	/**
	 * Selecting an id for a view added to this layout. This is a fallback for
	 * API less then 17
	 * See {@link View#generateViewId()}
	 * @return a generated id
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private int generateViewID() {
		int id;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			id = View.generateViewId();
		} else {
			// Fallback ids start at 1000 and count per instance.
			id = viewIdCounter;
			viewIdCounter++;
		}

		return id;
	}

	/**
	 * {@link TypeEvaluator} implementation which work on {@link GamePlayView.LayoutParams.Position}.
	 */
	private class LayoutTypeEvaluator implements
			TypeEvaluator<LayoutParams.Position> {

		@Override
		public LayoutParams.Position evaluate(float fraction,
				LayoutParams.Position startValue, LayoutParams.Position endValue) {
			// Returns endValue only at exactly 1, so the position changes once, on the last frame.
			return fraction == 1 ? endValue : startValue;
		}

	}

	/**
	 * {@link android.util.Property} implementation which connects the <b>LayoutParams.Position</b> of the
	 * {@link android.view.View} layout param with the {@link android.util.Property}
	 * system of the {@link android.animation.ObjectAnimator}
	 */
	private final class PropertyExtension extends
			Property<View, LayoutParams.Position> {
		private PropertyExtension(Class<LayoutParams.Position> type,
				String name) {
			super(type, name);
		}

		@Override
		public LayoutParams.Position get(View object) {
			return ((LayoutParams) object.getLayoutParams()).position;
		}

		@Override
		public void set(View object, LayoutParams.Position value) {
			// No layout is requested here. The new position only affects bounds at the next
			// onLayout with changed set.
			LayoutParams params = (LayoutParams) object
					.getLayoutParams();
			params.position = value;
		}
	}

	/**
	 * Custom {@link android.view.GestureDetector.SimpleOnGestureListener} which implements the user interaction
	 * with onscreen for the game play view
	 */
	private class GestureListener extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true on down makes onTouch report the gesture as handled. Without it the
			// later move and up events, and so onFling, would not reach the detector.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			boolean result = false;
			float difX = e2.getX() - e1.getX();
			float difY = e2.getY() - e1.getY();
			// Check if the fling was horizontal rather than vertical
			if (Math.abs(difX) > Math.abs(difY)) {
				// Check if the swipe was to the right of the screen while the cards are compared
				if (difX > 0 && compareCards) {
					animationFinishTheCardCompare();
                    result = true;
				}

			}
			return result;
		}
	}

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a compare is shown, every touch goes to this view's own onTouch and gesture
        // detector instead of to the cards.
        return compareCards;
    }

    /**
	 * Layout parameters holding the {@link LayoutParams.Position} with the data needed for the process and the
	 * current state of the {@link android.widget.FrameLayout}'s
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		/**
		 * Every constant carries mutable bounds and a location shared by all GamePlayView
		 * instances in the process. Each onLayout with changed set rewrites them, so the
		 * animations read the numbers of the most recently laid out view. They are all zero before
		 * the first layout.
		 */
		public static enum Position {
			left, right, center,
			cardFromCenterToLeft, cardFromRightToCenter, cardFromLeftToCenter,cardFromCenterToRight;

			public int fromTop = 0;
			public int fromLeft = 0;
			public int toBottom = 0;
			public int toRight = 0;
			public Location loc = new Location();

			/**
			 * Translate a integer value to {@link GamePlayView.LayoutParams.Position}
			 *
			 * @param intValue
			 * @return
			 */
			public static Position getPosition(final int intValue) {
				Position position;

				// The mapping is explicit, so reordering the enum constants does not change what a
				// layout value means.
				switch (intValue) {
				case 0:
					position = Position.left;
					break;
				case 1:
					position = Position.right;
					break;
				case 2:
					position = Position.center;
					break;
				case 3:
					position = Position.cardFromCenterToLeft;
					break;
				case 4:
					position = Position.cardFromRightToCenter;
					break;
				case 5:
					position = Position.cardFromLeftToCenter;
					break;
				case 6:
					position = Position.cardFromCenterToRight;
					break;
				default:
					throw new IllegalArgumentException("Unknown integer value '"
							+ intValue + "' for position.");
				}

				return position;
			}
		}

		public static class Location {
			public float x;
			public float y;
		}

		public Position position;

		public LayoutParams(final Context c, final AttributeSet attr) {
			super(c, attr);
		}

		public LayoutParams(final int w, final int h) {
			super(w, h);
		}
	}

	/**
	 * Callback for finished shuffle animation.
	 */
	public static interface OnShuffleFinishedListener {
		/**
		 * Called when {@link GamePlayView#animationShuffleUserCardDeck()} is finished.
		 */
		public void onShuffleFinished();
	}
	
	public static interface OnCompareAnimationFinishedListener{
		
		/**
		 * Called when {@link GamePlayView#animationFinishTheCardCompare()} is finished.
		 */
		public void onCompareAnimationFinished();
	}


	/**
	 * State to prepare the shuffle question
	 * 
	 * @see GamePlayView#prepareFrames(PrepareState, int)
	 */
	public static enum PrepareState {
		shuffle, center
	};
}
