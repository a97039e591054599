/*
 * Binds the five view fields of a FamilyMemberAdapter.ViewHolder to views found by id in a source,
 * and nulls them in reset. Each lookup goes through findRequiredView and then castView, which
 * converts the found View to the field's declared type.
 */
package com.cn21.ecloud.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn21.ecloud.R;

public class FamilyMemberAdapter$ViewHolder$$ViewInjector<T extends FamilyMemberAdapter.ViewHolder> implements ButterKnife.Injector<T> {

	@Override
	public void inject(ButterKnife.Finder finder, T target, Object source) {
		View view;
		
		view = (View) finder.findRequiredView(source, R.id.member_icon, "field 'memberIcon'");
		target.memberIcon = finder.castView(view, R.id.member_icon, "field 'memberIcon'");
		
		// The id and field names differ here: member_account fills memberNameTv, and below,
		// member_role_iv fills role and member_delete_iv fills delete.
		view = (View) finder.findRequiredView(source, R.id.member_account, "field 'memberNameTv'");
		target.memberNameTv = finder.castView(view, R.id.member_account, "field 'memberNameTv'");
		
		view = (View) finder.findRequiredView(source, R.id.member_lly, "field 'mMemberLly'");
		target.mMemberLly = finder.castView(view, R.id.member_lly, "field 'mMemberLly'");
		
		view = (View) finder.findRequiredView(source, R.id.member_role_iv, "field 'role'");
		target.role = finder.castView(view, R.id.member_role_iv, "field 'role'");
		
		view = (View) finder.findRequiredView(source, R.id.member_delete_iv, "field 'delete'");
		target.delete = finder.castView(view, R.id.member_delete_iv, "field 'delete'");
		
	}

	/**
	 * Clears the same five fields that inject sets.
	 */
	@Override
	public void reset(T target) {
		target.memberIcon = null;
		target.memberNameTv = null;
		target.mMemberLly = null;
		target.role = null;
		target.delete = null;
	}

}
