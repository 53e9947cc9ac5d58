/*
 * Offers four expandable filter groups and converts the option checked in each into a request
 * value. onActivityCreated builds the Group and Child model from childrenDatas_future, then
 * InitView_future binds it to the list and checks the first option of every group. getSelectParams
 * reads the checked labels in group order and maps each by position into the matching row of
 * paramsStrings, so both tables must keep the same row count, row lengths and order.
 */
package com.selvoro.quanttrade.slidingmenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.selvoro.quanttrade.activity.R;

import java.util.ArrayList;
import java.util.List;

public class FutureFragment extends Fragment {

	private ExpandableListView expandableListView_future;
	private ExpandableListViewAdapter ex_adapter_future;
	ArrayList<Group> groups_future;
	String[] groupDatas_future=new String[]{"交易思想","类别","持仓类型","品种"};
	String[][] childrenDatas_future=new String[][]{{"不限","趋势","震荡"},{"不限","程序化","喊单"},
			{"不限","日内","隔夜","夜盘"},{"不限","股指","国债","橡胶","焦炭",
			"白银","PTA","菜粕","焦煤","白糖","豆粕","豆油","黄金","鸡蛋",
			"棉花","铜","铁矿石","螺纹钢","棕榈油","塑料"}};//初始化期货筛选菜单信息
	/**
	 * Row k lines up index by index with childrenDatas_future[k]. Entry 0 of each row is "null",
	 * meaning no filter; e.g. option "PTA" at index 6 of the last row maps to "TA".
	 */
	String[][] paramsStrings=new String[][]{{"null","1","2"},{"null","1","2"},{"null","1","2","3"},
			{"null","IF","TF","ru","j","ag","TA","RM","jm","SR","m",
			"y","au","jd","CF","cu","i","rb","p","l"}};//参数切换
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.menu_future, container,false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Recreated before InitDatas_future so groups are never appended to an old list, and
		// filled before InitView_future reads it.
		groups_future = new ArrayList<Group>();		
		InitDatas_future();
		InitView_future();
	}
	
	/**
	 * Returns checked labels in group order, one per group while the click handler keeps a single
	 * check in each.
	 */
	private List<String> getSelected(){  
        List<String> selected=new ArrayList<String>();   
        for(int i=0;i<groups_future.size();i++)  
        {  
            Group group = groups_future.get(i);  
            for(int j=0;j<group.getChildrenCount();j++)  
            {  
                Child child=group.getChildItem(j);  
                if(child.isChecked())  
                { 
                	selected.add(child.getChildData());  
                }  
            }  
        }  
        return selected;
    }
	
	/**
	 * Expects four selected labels, one per group in order, and returns four values in that order;
	 * e.g. all first options give four "null" strings, which MenuFragment leaves out of the
	 * request.
	 */
	public String[] getSelectParams(){
		int current=0,current1=0,current2=0,current3=0;
		List<String> selected=getSelected();
		current=lastIndexOf(selected.get(0), childrenDatas_future[0]);
		current1=lastIndexOf(selected.get(1), childrenDatas_future[1]);  
		current2=lastIndexOf(selected.get(2), childrenDatas_future[2]);
		current3=lastIndexOf(selected.get(3), childrenDatas_future[3]);
		String paramString1=paramsStrings[0][current];
		String paramString2=paramsStrings[1][current1];
		String paramString3=paramsStrings[2][current2];
		String paramString4=paramsStrings[3][current3];
		// From here the local array hides the paramsStrings field, so every table lookup has to
		// happen above this line.
		String[] paramsStrings={paramString1,paramString2,paramString3,paramString4};
		return paramsStrings;
	}
	
	/**
	 * Keeps the last matching index, or -1 when no element equals string, which must be non-null.
	 */
	public int lastIndexOf(String string,String[] array){
		int current=-1;
		for(int i=0;i<array.length;i++){
			if(string.equals(array[i])){
				current=i;
			}
		}
		return current;
	}
	
	/** 
     * 初始化分配到本级的数据 
     */  
    private void InitDatas_future() {  
    	for (int i = 0; i < groupDatas_future.length; i++) {  
            Group group=new Group(groupDatas_future[i]);     
            for(int j=0;j<childrenDatas_future[i].length;j++)  
            {  
                Child child = new Child(childrenDatas_future[i][j]);  
                group.addChildrenItem(child);  
            }  
            groups_future.add(group); 
		}  
    }     
      
    public void InitView_future(){  
    	  
        // Looked up through the activity, so this fragment's layout must already be attached to
        // the activity's views.
        expandableListView_future = (ExpandableListView) getActivity().findViewById(R.id.expandableListView_future);  
          
        ex_adapter_future = new ExpandableListViewAdapter(getActivity(),groups_future);  
        // A fresh adapter is set on each call, including a reset from MenuFragment, over the same
        // groups_future objects.
        expandableListView_future.setAdapter(ex_adapter_future);  
    	
        //分组展开监听器  
        expandableListView_future.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {             
            @Override  
            public void onGroupExpand(int groupPosition) {  
                // Collapses every group other than the one just expanded, leaving at most one
                // open.
                for(int i=0;i<ex_adapter_future.getGroupCount();i++){ 
                	if(i!=groupPosition){
                		if(expandableListView_future.isGroupExpanded(groupPosition)){
                			expandableListView_future.collapseGroup(i);//闭合父项
                		}
                	}
                } 
            }  
        });  
          
        final ExpandableListView.OnChildClickListener occListener=new ExpandableListView.OnChildClickListener() {  
            @Override  
            public boolean onChildClick(ExpandableListView parent, View v,  
                    int groupPosition, int childPosition, long id) {  
              // Checks only the clicked child, unchecks the rest of its group and passes the
              // chosen label to the group.
              Group group = groups_future.get(groupPosition);  
              for(int i=0;i<group.getChildrenCount();i++)  
              {  
                  Child child = group.getChildItem(i);  
                  if (childPosition == i ) {  
                      group.setData(child.getChildData());  
                      child.setChecked(true);  
                  } else {  
                      child.setChecked(false);  
                  }  
              }  
              ex_adapter_future.notifyDataSetChanged();  
              return true;  
            }  
        };  
        expandableListView_future.setOnChildClickListener(occListener);  
        for(int i=0;i<groups_future.size();i++)  
        {  
            // Simulated click on child 0 of each group, so setup and reset both select the first
            // option, which maps to "null".
            occListener.onChildClick(expandableListView_future, null, i, 0, 0);  
        }  
	}//InitView_future()结束
}//FutureFragment类结束
