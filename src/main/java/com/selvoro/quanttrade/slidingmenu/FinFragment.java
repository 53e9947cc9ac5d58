/*
 * Shows one expandable filter group and turns its checked option into a request value.
 * onActivityCreated builds the Group and Child model, then InitView_fin binds it to the list and
 * checks the first option. getSelectParams finds the checked label's position in childrenDatas_fin
 * and returns the entry at that position in holdingdayStrings, so both arrays must keep the same
 * length and order.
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

public class FinFragment extends Fragment{

	private ExpandableListView expandableListView_fin;
	private ExpandableListViewAdapter ex_adapter_fin;
	ArrayList<Group> groups_fin;
	String[] groupDatas_fin=new String[]{"本息到账时间"};
	String[][] childrenDatas_fin=new String[][]{{"不限","一天","七天"}};
	/**
	 * Matched to childrenDatas_fin[0] by index; the first option gives the string "null", which
	 * MenuFragment reads as no filter.
	 */
	String[] holdingdayStrings=new String[]{"null","1","7"};//参数切换
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.menu_fin, container,false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A new list on each onActivityCreated stops InitDatas_fin from appending to old groups.
		// It must be filled before InitView_fin, whose initial clicks read it.
		groups_fin = new ArrayList<Group>();		
		InitDatas_fin();
		InitView_fin();
	}
	
	public String getSelectParams(){
		int current=0;
		List<String> selected=getSelected();
		// selected.get(0) is the only group's checked label; e.g. "七天" is found at index 2, so
		// holdingdayStrings[2], "7", is returned.
		current=lastIndexOf(selected.get(0), childrenDatas_fin[0]);

		String paramString=holdingdayStrings[current];
		return paramString;
	}

	/**
	 * Collects checked labels in group order, so entry k belongs to group k only while each group
	 * has exactly one checked child.
	 */
	private List<String> getSelected(){  
        List<String> selected=new ArrayList<String>();   
        for(int i=0;i<groups_fin.size();i++)  
        {  
            Group group = groups_fin.get(i);  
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
	 * Keeps the last matching index, or -1 if nothing matches; string must be non-null because
	 * equals is called on it.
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
	private void InitDatas_fin() {

		for (int i = 0; i < groupDatas_fin.length; i++) {  
            Group group=new Group(groupDatas_fin[i]);     
            for(int j=0;j<childrenDatas_fin[i].length;j++)  
            {  
                Child child = new Child(childrenDatas_fin[i][j]);  
                group.addChildrenItem(child);  
            }  
            groups_fin.add(group); 
		}
	}

	public void InitView_fin() {
		
		expandableListView_fin = (ExpandableListView) getActivity().findViewById(R.id.expandableListView_fin);  
		
		ex_adapter_fin = new ExpandableListViewAdapter(getActivity(),groups_fin);  
		expandableListView_fin.setAdapter(ex_adapter_fin);  
		
		//分组展开监听器  
        expandableListView_fin.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {             
            @Override  
            public void onGroupExpand(int groupPosition) {  
                // Collapses every group other than the one just expanded, so at most one stays
                // open.
                for(int i=0;i<ex_adapter_fin.getGroupCount();i++){ 
                	if(i!=groupPosition){
                		if(expandableListView_fin.isGroupExpanded(groupPosition)){
                			expandableListView_fin.collapseGroup(i);//闭合父项
                		}
                	}
                } 
            }  
        });  
		
        final ExpandableListView.OnChildClickListener occListener=new ExpandableListView.OnChildClickListener() {  
            @Override  
            public boolean onChildClick(ExpandableListView parent, View v,  
                    int groupPosition, int childPosition, long id) {  
              // Checks the clicked child, unchecks its siblings and hands the chosen label to the
              // group; returning true marks the click handled.
              Group group = groups_fin.get(groupPosition);  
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
              ex_adapter_fin.notifyDataSetChanged();  
              return true;  
            }  
        };  
        expandableListView_fin.setOnChildClickListener(occListener);  
        for(int i=0;i<groups_fin.size();i++)  
        {  
            // A simulated click on child 0 of each group, so both setup and reset select the first
            // option; the listener never reads the null view.
            occListener.onChildClick(expandableListView_fin, null, i, 0, 0);  
        }  
	}
}
