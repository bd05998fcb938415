/*
 * Shows a list of gift delivery addresses in a RecyclerView, with one row per AddressForGiftBean
 * in the list given to the constructor. onCreateViewHolder and onBindViewHolder pass straight to
 * inflateViewHolder and bindAddress, which fill in the name, the phone number and one combined
 * address line. A tap on the row goes to the ItemClickListener set by setOnItemClickListener. A
 * tap on the edit icon opens AddressEditorActivity for that address's id.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.activity.AddressEditorActivity;
import com.icy.libhttp.model.AddressForGiftBean;

import java.util.List;

public class AddressAdapter extends RecyclerView .Adapter {

    private ItemClickListener listener;
    private Context context;
    /**
     * Kept by reference, not copied, so getItemCount and bindAddress read whatever the caller's
     * list holds; a caller that changes it must notify the adapter.
     */
    private List<AddressForGiftBean> addresses;
    private Typeface iconTypeface;

    public AddressAdapter(Context mContext,List<AddressForGiftBean> addresses) {
        this.context=mContext;
        this.addresses = addresses;
        // The icon font is loaded once here and applied by every AddressViewHolder to its edit
        // view, so that view's glyph text draws as an icon.
        iconTypeface = Typeface.createFromAsset(mContext.getAssets(), "iconfont/iconfont.ttf");
    }

    /**
     * 设置Item点击监听
     * @param listener 点击监听
     */
    public void setOnItemClickListener(ItemClickListener listener){
        this.listener=listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAddress((AddressAdapter.AddressViewHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public interface ItemClickListener{
        void onItemClick(View view,int position);
    }

    public AddressAdapter.AddressViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_recycler_address,parent,false);
        return new AddressAdapter.AddressViewHolder(v);
    }

    public void bindAddress(AddressAdapter.AddressViewHolder holder,final int position){
        AddressForGiftBean address = addresses.get(position);
        holder.nameView.setText(address.getRealname());
        holder.phoneView.setText(address.getMobile());
        // Only defaultX == 1 marks the default address. Its text then starts with a red "[默认]" tag
        // joined to the province with no space, as in "[默认]Province City Area street". Any other
        // value gives just the four parts separated by spaces.
        if (address.getDefaultX() == 1){
            String addressTxt = "<font color=\"#ff1717\">[默认]</font>" +address.getProvince().getName()+" "+address.getCity().getName()+" "+address.getArea().getName()+" "+address.getAddress();
            holder.addressView.setText(Html.fromHtml(addressTxt));
        }else {
            String addressTxt = address.getProvince().getName() + " " + address.getCity().getName() + " " + address.getArea().getName() + " " + address.getAddress();
            holder.addressView.setText(Html.fromHtml(addressTxt));
        }
        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the list at click time, using the position captured when this row was
                // bound. The editor receives "type" = "edit" and that address's id as extras.
                String id = addresses.get(position).getId();
                Intent intent = new Intent(context, AddressEditorActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type","edit");
                bundle.putString("id",id);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }


    class AddressViewHolder extends RecyclerView.ViewHolder{
        TextView nameView;
        TextView phoneView;
        TextView addressView;
        TextView editView;
        public AddressViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.tv_name);
            phoneView = (TextView)itemView.findViewById(R.id.tv_phonenum);
            addressView = (TextView)itemView.findViewById(R.id.tv_address);
            editView = (TextView)itemView.findViewById(R.id.icon_edit);
            editView.setTypeface(iconTypeface);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called without a null check, so setOnItemClickListener must
                    // run before any row can be tapped. getLayoutPosition gives the row's current
                    // place in the layout.
                    listener.onItemClick(v,AddressViewHolder.this.getLayoutPosition());
                }
            });
        }
    }

}
