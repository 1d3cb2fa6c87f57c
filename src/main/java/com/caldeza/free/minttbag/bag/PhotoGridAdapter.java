package com.caldeza.free.minttbag.bag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldeza.free.minttbag.R;

import java.util.ArrayList;

/**
 * Grid adapter for the photo frames. Each cell is either a saved photo (item type 0) or an "add"
 * placeholder (item type 1). Delete taps are forwarded to the hosting activity.
 */
public class PhotoGridAdapter extends BaseAdapter {
	
	// 액자 사진의 정보를 저장하기 위한 ArrayList
	ArrayList<BagActivity.PhotoItem> items; 	
	private LayoutInflater inflater; 			// 각 그리드 항목의 xml 파일을 가져다가 실제 개체(객체)로 만들기 위해 사용됨.
	private PhotoDeleteListener listener; 		// 사진을 삭제했다는 사실을 BagActivity에 알리기 위해 사용됨.
	Context context;							
	
	// 사진을 삭제했다는 사실을 BagActivity에 알리기 위해 제작한 인터페이스
	public interface PhotoDeleteListener {
		public void onDelete(int position);
	}
	
	// 생성자 
	public PhotoGridAdapter(Context context, ArrayList<BagActivity.PhotoItem> items) { 
		// The Context passed in must also implement PhotoDeleteListener, otherwise the cast on the
		// listener line throws ClassCastException here at construction time.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		listener = (PhotoDeleteListener) context;
		
		this.context = context;
		}
	
	// 그리드의 항목 개수를 알려주기 위한 오버라이드
	@Override
	public int getCount() {
		return items.size();
	}
	
	// 인덱스의 아이템 객체를 불러오기 위한 오버라이드
	@Override
	public Object getItem(int index) {
		return  items.get(index);
	}

	// 인덱스의 아이템 아이디를 불러오기 위한 오버라이드
	@Override
	public long getItemId(int index) {
		// The id is just the position, so ids shift whenever an item is removed from the list.
		return index;
	}
	
	// 그리드에 게재할 view를 만드는 오버라이드 
	@Override
	public View getView(int index, View convertView, ViewGroup viewGroup) {
		
		// 그리드에 게재할 view를 만드는 holder
		ViewHolder holder;
		
		// Cells are recycled. When a convertView is reused, its ViewHolder is taken from the tag
		// instead of calling findViewById again.
		if (convertView == null) {
			
			holder = new ViewHolder();
			
			// xml 파일로부터 view를 inflate하여 홀더에 저장
			convertView = inflater.inflate(R.layout.photo_indrawer_photo_view, null);
			holder.photoView = (ImageView) convertView.findViewById(R.id.iv_photoView);
			holder.photoFrame = (ImageView) convertView.findViewById(R.id.iv_photoFrame);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_delete_photo);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_photoview_title);
			
			// view를 재사용할 때 쓰기 위해 홀더를 view에 태그해 놓음
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag(); // 태그해 놓은 홀더를 불러옴
		}
		
		// 지정된 인덱스의 PhotoItem을 불러옴
		BagActivity.PhotoItem item = items.get(index); 
		
		// 사진이 추가된 상태면 홀더에 view들을 설정해 줌
		if(item.getItemType() == 0){ 
			
			holder.photoFrame.setVisibility(View.VISIBLE); 		// 액자틀의 가시성 설정
			
			holder.deleteButton.setVisibility(View.VISIBLE);	// 삭제 버튼의 가시성 설정
			// The position is stored as a String because the click handler below parses it back
			// with Integer.parseInt. Changing the tag type here means changing that parse as well.
			holder.deleteButton.setTag(String.valueOf(index));	// 삭제 버튼을 위치 태그해 놓음
			holder.photoFrame.setTag(String.valueOf(index)); 	// 포토 프레임을 위치 태그해 놓음
			
			// 사진을 설정함
			Bitmap photo = loadBitmap(item.getImagePath(),32);
			holder.photoView.setImageBitmap(photo);
			
			holder.titleView.setText(item.getTitle());
			
		} else if(item.getItemType() == 1){ // 사진이 추가되어 있지 않은 상태

			// 보여주지 않음
			holder.photoFrame.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.GONE);
			
			// 그 대신 추가 버튼을 보여줌.
			holder.photoView.setBackgroundResource(R.drawable.launcher_background);
			holder.photoView.setImageResource(R.drawable.ic_content_new);
			holder.titleView.setText("");
		}
		
		// 포토 프레임의 삭제 버튼을 누르면 어댑터에서 리스너를 동작시킴
		holder.deleteButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// The tag was set from the position this cell last displayed, so the callback
				// receives the current index into items.
				listener.onDelete(Integer.parseInt((String)v.getTag()));
			}
		});
		
		return convertView;
	}

	// 빠른 사진 로딩을 위해 사진을 압축하여서 보여주게 해 줌.
	public Bitmap loadBitmap(String imagePath, int maxSize){
		
		Bitmap photo=null;
		
		if(maxSize>0){
			
			// 사진의 경로를 통해 사진의 크기만 먼저 읽어 옴.
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass reads only outWidth and outHeight and allocates no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, options);
			
			// 만약 최대 사이즈를 넘으면, 사진 컨테이너 크기를 기준으로 압축 비율을 설정해 줌.
			if (options.outHeight > maxSize || options.outWidth > maxSize) {
				int SampleSize = context.getResources().getDimensionPixelSize(R.dimen.photo_container_size);
				
				options.inSampleSize = calculateInSampleSize(
						options, SampleSize, SampleSize);
			}
			
			//설정한 압축을 기준으로 실제 사진을 압축함.
			options.inJustDecodeBounds = false;
			photo = BitmapFactory.decodeFile(imagePath, options);
			
		}else{
			photo = BitmapFactory.decodeFile(imagePath);
	    }
	    
	    return photo;
	}
	
	/**
	 * Returns the largest power of two that keeps both halved dimensions above the request. For
	 * example, 4000x3000 with a request of 200x200 halves to 2000x1500, and the loop stops at 8,
	 * giving a 500x375 decode. Images that are already within the request get 1.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    // 이미지의 원래 크기
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;

	    if (height > reqHeight || width > reqWidth) {
	        int halfHeight = height / 2;
	        int halfWidth = width / 2;

	        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
	        // height and width larger than the requested height and width.
	        while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
	            inSampleSize *= 2;
	        }
	    }
	    
	    return inSampleSize;
	}
	
	// view를 태그를 해놓기 위한 홀더.
	private class ViewHolder 
	{
		ImageView photoView;
		ImageView photoFrame;
		ImageView deleteButton;
		TextView titleView;
	}
	
}
