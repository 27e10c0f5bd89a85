package ag.nux.mycameras;

import ag.nux.mycameras.entities.Camera;
import ag.nux.mycameras.extras.CameraOpenClickListener;
import ag.nux.mycameras.extras.SquareImageView;
import ag.nux.mycameras.extras.StaticUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists cameras as "maker model" with their photo. Item clicks go to the listener with the adapter
 * position.
 */
public class CamerasAdapter extends RecyclerView.Adapter<CamerasAdapter.ItemViewHolder>
{
	// data list of this adapter
	private ArrayList<Camera> dataList;

	private Context context;

	private Drawable thumbnail;
	private Drawable placeholder;

	// click listener from activity
	private CameraOpenClickListener clickListener = null;

	public CamerasAdapter(Context ctx, ArrayList<Camera> data)
	{
		// keep the context for loading drawables
		this.context = ctx;

		// hold the caller's data list
		this.dataList = data;

		this.thumbnail = ContextCompat.getDrawable(this.context, R.drawable.ic_thumbnail_camera);
		this.placeholder = ContextCompat.getDrawable(this.context, R.drawable.ic_loading);
	}

	public Camera getItem(int position)
	{
		return dataList.get(position);
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Inflate the item Layout
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera, parent, false);
		return new ItemViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ItemViewHolder holder, int position)
	{
		// get the right data record from the list
		Camera dataItem = dataList.get(position);

		// populate the view holder with data
		holder.title.setText(String.format("%s %s", dataItem.getMakerName(), dataItem.getModelName()));

		// The placeholder is set before the load starts, so a recycled row does not briefly show
		// another camera's photo.
		if (dataItem.getPhotoId() != null)
		{
			holder.image.setImageDrawable(placeholder);
		}

		StaticUtils.loadImage(dataItem, holder.image, true);
	}

	@Override
	public int getItemCount()
	{
		// return the dataset size
		return dataList.size();
	}

	// setter for the click listener
	public void setClickListener(CameraOpenClickListener listener)
	{
		clickListener = listener;
	}

	public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		private SquareImageView image;
		private TextView title;

		public ItemViewHolder(View itemView)
		{
			super(itemView);

			// attach click listener for item
			itemView.setOnClickListener(this);

			// bind the views
			image = itemView.findViewById(R.id.imageMain);
			title = itemView.findViewById(R.id.title);
		}

		// ViewHolder Click listener
		@Override
		public void onClick(View v)
		{
			// getAdapterPosition returns NO_POSITION (-1) while the list is being updated. Such a
			// click is not passed on.
			if (clickListener != null && this.getAdapterPosition() != RecyclerView.NO_POSITION)
			{
				clickListener.itemClicked(v, this.getAdapterPosition());
			}
		}
	}
}
