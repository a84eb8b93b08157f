/*
 * Adapter for the "more" game list. The base adapter asks it for a layout id and a new ViewHolder
 * for each row. The holder looks up the icon and name views once in bindView, and bindData then
 * fills them for the given position.
 */
package com.cm.game.launcher.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm.base.ui.adapter.CMBaseAdapter;
import com.cm.base.ui.view.IBaseViewHolder;
import com.cm.game.launcher.bean.GameInfoBean;
import com.cm.sgame.acceleration.R;

/**
 * 内部"更多"的adapter
 */
public class GameLauncherListAdapter extends CMBaseAdapter<GameInfoBean> {

    @Override
    public IBaseViewHolder createViewHoler(int position) {
        return new ViewHolder();
    }

    public GameLauncherListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getConvertViewRsId(int position) {
        return R.layout.item_more_game_content;
    }

    /**
     * 内部"更多"的item的ViewHolder
     */
    class ViewHolder implements IBaseViewHolder<GameInfoBean>, View.OnClickListener {
        private ImageView gameAppIcon;
        private TextView gameAppNameTv;
        private int position;

        @Override
        public void bindView(android.view.View convertView) {
            gameAppIcon = (ImageView) convertView.findViewById(R.id.game_icon);
            gameAppNameTv = (TextView) convertView.findViewById(R.id.game_app_name);
        }

        @Override
        public void bindData(GameInfoBean bean, int position, Object... arg) {
            this.position = position;
            // The adapter's own item at this position is read instead of the bean argument. When
            // that item is null the views are not touched and keep whatever they last showed.
            if (getItem(position) != null) {
                gameAppIcon.setImageDrawable(getItem(position).getAppIcon());
                gameAppNameTv.setText(getItem(position).getAppName());
            }
        }

        @Override
        public void onClick(android.view.View view) {

        }
    }
}
