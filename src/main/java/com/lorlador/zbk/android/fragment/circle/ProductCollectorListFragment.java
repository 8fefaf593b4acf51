/*
 * Fills the inherited brief list with three fixed ContentMock entries, with no request involved.
 * Each entry is bound to a name, a shared placeholder avatar and a meta line, and tapping the name
 * or the avatar opens UserHomeShowListFragment_.
 */
package com.lorlador.zbk.android.fragment.circle;

import android.view.View;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.fragment.base.BriefListFragment;
import com.lorlador.zbk.android.model.ContentMock;

import im.years.ultimaterecyclerview.wrapper.adapter.SparseArrayViewHolder;

import org.androidannotations.annotations.EFragment;

/**
 * 收藏者列表
 */
@EFragment
public class ProductCollectorListFragment extends BriefListFragment<ContentMock> {

    @Override
    protected void initViews() {
        // Items are appended to the inherited list after the parent's setup; each call to this
        // method adds the three entries again.
        super.initViews();
        getActivity().setTitle(R.string.liked_user);
        //数据写死了
        getItems().add(new ContentMock("爱玉人收藏者", "买家秀 99   卖家秀 100"));
        getItems().add(new ContentMock("江南一号藏家", "买家秀 99"));
        getItems().add(new ContentMock("和田玉控", "买家秀 99   卖家秀 100"));

    }

    @Override
    protected int itemViewRes() {
        return R.layout.item_product_collector_list;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    public void onBindViewItemHolder(SparseArrayViewHolder sparseArrayViewHolder, ContentMock contentMock, int position) {
        //名字
        sparseArrayViewHolder.setText(R.id.nameTextView, contentMock.title);
        //头像
        sparseArrayViewHolder.setImageResource(R.id.avatarCircleImageView, R.mipmap.channel);
        sparseArrayViewHolder.setText(R.id.metaTextView, contentMock.content);

        // Listeners are reattached on every bind and carry no row data, so each row opens the same
        // screen.
        sparseArrayViewHolder.setOnClickListener(R.id.nameTextView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFragment(UserHomeShowListFragment_.class);
            }
        });
        sparseArrayViewHolder.setOnClickListener(R.id.avatarCircleImageView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFragment(UserHomeShowListFragment_.class);
            }
        });
    }

}
