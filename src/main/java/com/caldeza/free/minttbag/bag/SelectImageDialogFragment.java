package com.caldeza.free.minttbag.bag;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.caldeza.free.minttbag.R;

/**
 * Dialog that asks whether the image for a given position should come from the gallery (code 1) or
 * the map (code 2). The result is reported to the hosting activity.
 */
public class SelectImageDialogFragment extends DialogFragment {
	
	// 다이얼로그 프래그먼트 안에 사용되는 view
	private View view;
	// 선택 결과와 함께 리스너에 넘겨 줄 위치 값
	private int position;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android re-creates the fragment through the empty constructor, so the position comes
		// back from the saved state.
		if (savedInstanceState != null) {
			this.position = savedInstanceState.getInt("position");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("position", this.position);
	}
	
	// 베켓 액티비티에 넘겨질 결과값을 인터페이스에 저장하기 위해 쓰인 변수 
	public interface SelectImageListener {
		/**
		 * requestCode is 1 for gallery and 2 for map. position is the value given to the
		 * constructor.
		 */
		public void onImageSourceSelected(DialogFragment dialog, int requestCode, int position);
		public void onCancel(DialogFragment dialog);
	}
	
	public SelectImageDialogFragment() {}
	
	// 생성자
	public SelectImageDialogFragment(int position){
		super();
		this.position = position;
	}
	
	// 베켓 액티비티로부터 받은 값을 저장할 리스너
	private SelectImageListener listener;
	
	// 대화 상자를 공개하고 실현할 때 쓰이는 오버라이드 함수
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		// 대화 상자를 만들기 위해 빌더 생성
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// 대화 상자의 외관 만들기 위해 select_map_image_dialog.xml을 layoutInflater를 활용하여 view로 변환함
		view = getActivity().getLayoutInflater().inflate(R.layout.select_map_image_dialog, null); 
		
		// view로부터 사진 선택기로 이동하는 갤러리 버튼을 불러옴
		LinearLayout gallaryButton = (LinearLayout) view.findViewById(R.id.bt_select_gallery);
		// 버튼에 할당될 리스너 설정
		gallaryButton.setOnClickListener(new View.OnClickListener() {
			// The listener is notified before dismiss(), while the fragment is still attached.
			@Override
			public void onClick(View v) {
				// 베켓 액티비티의 onImageSourceSelected()를 실행시키고 결과(갤러리: 1)를 넘김.
				listener.onImageSourceSelected(SelectImageDialogFragment.this, 1, position);
				// 대화 상자를 닫음
				dismiss(); 
			}
		});
		
		// view로부터 구글 맵으로 이동하는 맵 버튼을 불러옴
		LinearLayout mapButton = (LinearLayout) view.findViewById(R.id.bt_select_map);
		// 버튼에 할당될 리스너 설정
		mapButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 베켓 액티비티의 onImageSourceSelected()를 실행시키고 결과(지도: 2)를 넘김.
				listener.onImageSourceSelected(SelectImageDialogFragment.this, 2, position);
				// 대화 상자를 닫음
				dismiss(); 
			}
		});
		
		// 대화 상자의 제목을 설정함.
		// 그리고 만들어진 view를 대화상자의 메인 내용으로 설정함.  
		builder.setTitle(R.string.bag_select_map_image)
			.setView(view)
			.setNegativeButton(R.string.cancel, // 취소 버튼을 누르면 베켓 액티비티의 onCancel()을 실행함.
				new DialogInterface.OnClickListener() {
					// Only the negative button calls onCancel. Dismissing the dialog by other
					// means does not.
					public void onClick(DialogInterface dialog, int id) {
						listener.onCancel(SelectImageDialogFragment.this);
					}
				});

		// 대화 상자 생성
		return builder.create();
	}

	// 인터페이스를 인스턴스화 하기 위해 실행되는 오버라이드 함수
	@Override
	public void onAttach(Activity activity) {
		
		super.onAttach(activity); 
		
		// The hosting activity must implement SelectImageListener. If it does not, attaching
		// rethrows ClassCastException with a message.
		try   {
			// 베켓 액티비티를 리스너(인터페이스)로 저장함. 
			listener = (SelectImageListener) activity;
            
        } catch (ClassCastException e)    {
        	// 오류 발생시 예외 처리 
            throw new ClassCastException(activity.toString()
                    + " must implement AddVoucherDialogFragment");
        }
	}
}
