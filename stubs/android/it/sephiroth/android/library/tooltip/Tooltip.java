package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Stand-in for the tooltip library, which no package registry serves: only the members the app
 * calls. A tooltip is a popup with the text, shown above its anchor after the show delay, at most
 * maxWidth wide, closed after its timeout or by a touch that its close policy names (touches count
 * once the activate delay has passed). The arrow and the overlay are not drawn.
 */
public final class Tooltip {
    public enum Gravity { TOP }

    public static TooltipView make(Context context, Builder builder) {
        return new TooltipView(context, builder);
    }

    public static final class ClosePolicy {
        boolean inside, outside;

        public ClosePolicy insidePolicy(boolean close, boolean consume) {
            inside = close;
            return this;
        }

        public ClosePolicy outsidePolicy(boolean close, boolean consume) {
            outside = close;
            return this;
        }
    }

    public static final class Builder {
        View anchor;
        ClosePolicy policy = new ClosePolicy();
        long timeout, activateDelay, showDelay;
        CharSequence text;
        int maxWidth;

        public Builder(int id) {
        }

        public Builder anchor(View view, Gravity gravity) {
            anchor = view;
            return this;
        }

        public Builder closePolicy(ClosePolicy policy, long timeout) {
            this.policy = policy;
            this.timeout = timeout;
            return this;
        }

        public Builder activateDelay(long delay) {
            activateDelay = delay;
            return this;
        }

        public Builder showDelay(long delay) {
            showDelay = delay;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder maxWidth(int width) {
            maxWidth = width;
            return this;
        }

        public Builder withArrow(boolean arrow) {
            return this;
        }

        public Builder withOverlay(boolean overlay) {
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    public static final class TooltipView {
        private final Builder builder;
        private final PopupWindow popup;
        private long shownAt;

        TooltipView(Context context, Builder builder) {
            this.builder = builder;
            TextView text = new TextView(context);
            text.setText(builder.text);
            text.setMaxWidth(builder.maxWidth);
            text.setPadding(16, 8, 16, 8);
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(0xEE303F9F);
            popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setOutsideTouchable(true);
            popup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    boolean outside = event.getAction() == MotionEvent.ACTION_OUTSIDE;
                    boolean active = SystemClock.uptimeMillis() - shownAt >= builder.activateDelay;
                    if (active && (outside ? builder.policy.outside : builder.policy.inside)) {
                        hide();
                    }
                    return false;
                }
            });
        }

        public void show() {
            builder.anchor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (builder.anchor.getWindowToken() == null) {
                        return;
                    }
                    View content = popup.getContentView();
                    content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    shownAt = SystemClock.uptimeMillis();
                    popup.showAsDropDown(builder.anchor, 0,
                            -(builder.anchor.getHeight() + content.getMeasuredHeight()));
                    builder.anchor.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hide();
                        }
                    }, builder.timeout);
                }
            }, builder.showDelay);
        }

        void hide() {
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }
    }
}
