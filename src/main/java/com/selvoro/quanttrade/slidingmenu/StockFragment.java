/*
 * Offers two expandable filter groups and turns the option checked in each into a request value.
 * onActivityCreated builds the Group and Child model, then InitView_stock binds it to the list and
 * checks the first option of each group. getSelectParams maps each checked label by position into
 * the matching row of paramsStrings, so labels and values must stay aligned row by row.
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

public class StockFragment extends Fragment{

	private ExpandableListView expandableListView_stock;
	private ExpandableListViewAdapter ex_adapter_stock;
	ArrayList<Group> groups_stock;
	String[] groupDatas_stock=new String[]{"类别","起投金额"};
	String[][] childrenDatas_stock=new String[][]{{"不限","主题投资","量化投资"},
			{"不限","1万以下","1-5万","5-10万","10万以上"}};
	/**
	 * Row k lines up with childrenDatas_stock[k]; e.g. "量化投资" at index 2 of the first row maps to
	 * "2", and "5-10万" at index 3 of the second row also maps to "2".
	 */
	String[][] paramsStrings=new String[][]{{"null","3","2"},{"null","0","1","2","3"}};//参数切换
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.menu_stock, container,false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A new list each time keeps InitDatas_stock from appending to old groups; it must be
		// filled before InitView_stock reads it.
		groups_stock = new ArrayList<Group>();		
		InitDatas_stock();
		InitView_stock();
	}
	
	public String[] getSelectParams(){
		int current1=0,current2=0;
		List<String> selected=getSelected();
		// selected.get(0) and get(1) are the checked labels of the first and second group, in that
		// order; all first options give two "null" strings.
		current1=lastIndexOf(selected.get(0), childrenDatas_stock[0]);  
		current2=lastIndexOf(selected.get(1), childrenDatas_stock[1]);
		String paramString1=paramsStrings[0][current1];
		String paramString2=paramsStrings[1][current2];
		String[] paramsStrings={paramString1,paramString2};
		return paramsStrings;
	}
	
	/**
	 * Gathers checked labels in group order, giving one entry per group while each group keeps a
	 * single checked child.
	 */
	private List<String> getSelected(){  
        List<String> selected=new ArrayList<String>();   
        for(int i=0;i<groups_stock.size();i++)  
        {  
            Group group = groups_stock.get(i);  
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
	 * Returns the last matching index, or -1 when nothing equals string, which must be non-null.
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
	private void InitDatas_stock() {

		for (int i = 0; i < groupDatas_stock.length; i++) {  
            Group group=new Group(groupDatas_stock[i]);     
            for(int j=0;j<childrenDatas_stock[i].length;j++)  
            {  
                Child child = new Child(childrenDatas_stock[i][j]);  
                group.addChildrenItem(child);  
            }  
            groups_stock.add(group); 
		}
	}

	public void InitView_stock() {
		
		// Found through the activity, so this fragment's layout must already be attached to the
		// activity's views.
		expandableListView_stock = (ExpandableListView) getActivity().findViewById(R.id.expandableListView_stock);  
		
		// A fresh adapter is made on each call, including a reset from MenuFragment, over the same
		// groups_stock objects.
		ex_adapter_stock = new ExpandableListViewAdapter(getActivity(),groups_stock);  
		expandableListView_stock.setAdapter(ex_adapter_stock);  
		  
        //分组展开监听器
		expandableListView_stock.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {             
            @Override  
            public void onGroupExpand(int groupPosition) {  
                // Collapses every group except the one just expanded, so at most one is open.
                for(int i=0;i<ex_adapter_stock.getGroupCount();i++){ 
					if (i != groupPosition) {
						if (expandableListView_stock.isGroupExpanded(groupPosition)) {
							expandableListView_stock.collapseGroup(i);// 闭合父项
						}
					}
                } 
            }  
        });  
		
        final ExpandableListView.OnChildClickListener occListener=new ExpandableListView.OnChildClickListener() {  
            @Override  
            public boolean onChildClick(ExpandableListView parent, View v,  
                    int groupPosition, int childPosition, long id) {  
              // Checks the clicked child, unchecks its siblings and passes the chosen label to the
              // group; returning true marks the click handled.
              Group group = groups_stock.get(groupPosition);  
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
              ex_adapter_stock.notifyDataSetChanged();  
              return true;  
            }  
        };  
        expandableListView_stock.setOnChildClickListener(occListener);  
        for(int i=0;i<groups_stock.size();i++)  
        {  
            // Simulated click on child 0 of each group, so setup and reset both select the first
            // option; the null view is never read.
            occListener.onChildClick(expandableListView_stock, null, i, 0, 0);  
        }  
	}
}
