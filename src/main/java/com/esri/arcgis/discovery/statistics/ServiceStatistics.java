package com.esri.arcgis.discovery.statistics;

import com.esri.arcgis.discovery.json.JSONObject;

import java.beans.ConstructorProperties;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServiceStatistics {

	
	private static final Pattern serviceStatsPattern;


	private int totalRequests, succeededRequests, failedRequests,
			waitTimedoutRequests, usageTimedoutRequests;
	private Map<String, Integer> serviceUsageByUsers = new HashMap<String, Integer>();
	private Statistic waitTimesStatistic;
	private Statistic usageTimesStatistic;
	private Statistic responseTimesStatistic;
	private Statistic runningInstancesStatistic;
	private String serviceName;
	
	private int serviceLifecycleEvent;
	public static final int SERVICE_CREATED=1;
	public static final int SERVICE_DELETED=2;
	
	public ServiceStatistics(String serviceName) {
		totalRequests = 0;
		succeededRequests = 0;
		failedRequests = 0;
		waitTimedoutRequests = 0;
		usageTimedoutRequests = 0;
		serviceLifecycleEvent = 0;
		this.serviceName = serviceName;
		waitTimesStatistic = new Statistic();
		usageTimesStatistic = new Statistic();
		responseTimesStatistic = new Statistic();
		runningInstancesStatistic = new Statistic();
	}
	
	 @ConstructorProperties({ "serviceName",
                         "totalRequests", "succeededRequests",
                          "failedRequests",
                         "waitTimedoutRequests",
                         "usageTimedoutRequests", "waitTimesStatistic",
                         "usageTimesStatistic", "responseTimesStatistic",
                          "runningInstancesStatistic",
                         "serviceLifecycleEvent", "serviceUsageByUsers" })
	public ServiceStatistics(
			String _serviceName,
			int _totalRequests,
            int _succeededRequests,
            int _failedRequests,
            int _waitTimedoutRequests,
			int _usageTimedoutRequests,
			Statistic _waitTimesStatistic,
			Statistic _usageTimesStatistic, 
			Statistic _responseTimesStatistic,
			Statistic _runningInstancesStatistic,
			int _serviceLifecycleEvent,
			Map<String, Integer> _serviceUsageByUsers) {
		super();
		this.serviceName = _serviceName;
		this.totalRequests = _totalRequests;
		this.succeededRequests = _succeededRequests;
		this.failedRequests = _failedRequests;
		this.waitTimedoutRequests = _waitTimedoutRequests;
		this.usageTimedoutRequests = _usageTimedoutRequests;
		this.waitTimesStatistic = _waitTimesStatistic;
		this.usageTimesStatistic = _usageTimesStatistic;
		this.responseTimesStatistic = _responseTimesStatistic;
		this.runningInstancesStatistic = _runningInstancesStatistic;		
		this.serviceLifecycleEvent = _serviceLifecycleEvent;
		this.serviceUsageByUsers = _serviceUsageByUsers;
	}	
	
	
	public ServiceStatistics(
			String _serviceName,
			int _totalRequests,
            int _succeededRequests,
            int _failedRequests,
            int _waitTimedoutRequests,
			int _usageTimedoutRequests,
			int _waitTimesStatisticCount,
            double _waitTimesStatisticMinimum,
            double _waitTimesStatisticMaximum,
            double _waitTimesStatisticTotal,
            int _usageTimesStatisticCount,
            double _usageTimesStatisticMinimum,
            double _usageTimesStatisticMaximum,
            double _usageTimesStatisticTotal,
            int _responseTimesStatisticCount,
            double _responseTimesStatisticMinimum,
            double _responseTimesStatisticMaximum,
            double _responseTimesStatisticTotal,
            int _runningInstancesStatisticCount,
            double _runningInstancesStatisticMinimum,
            double _runningInstancesStatisticMaximum,
            double _runningInstancesStatisticTotal,
            int _serviceLifecycleEvent			
		) {
		super();
		this.serviceName = _serviceName;
		this.totalRequests = _totalRequests;
		this.succeededRequests = _succeededRequests;
		this.failedRequests = _failedRequests;
		this.waitTimedoutRequests = _waitTimedoutRequests;
		this.usageTimedoutRequests = _usageTimedoutRequests;
		this.waitTimesStatistic = new Statistic(
				_waitTimesStatisticTotal,
				_waitTimesStatisticMinimum,
				_waitTimesStatisticMaximum,
				_waitTimesStatisticCount);
		this.usageTimesStatistic = new Statistic(
				_usageTimesStatisticTotal,
				_usageTimesStatisticMinimum,
				_usageTimesStatisticMaximum,
				_usageTimesStatisticCount);
		this.responseTimesStatistic = new Statistic(
				_responseTimesStatisticTotal,
				_responseTimesStatisticMinimum,
				_responseTimesStatisticMaximum,
				_responseTimesStatisticCount);
		this.runningInstancesStatistic = new Statistic(
				_runningInstancesStatisticTotal,
				_runningInstancesStatisticMinimum,
				_runningInstancesStatisticMaximum,
				_runningInstancesStatisticCount);				
		this.serviceLifecycleEvent = _serviceLifecycleEvent;
	}
	
	public ServiceStatistics(ServiceStatistics stats) {
		super();
		this.serviceName = stats.serviceName;
		this.totalRequests = stats.getTotalRequests();
		this.succeededRequests = stats.getSucceededRequests();
		this.failedRequests = stats.getFailedRequests();
		this.waitTimedoutRequests = stats.getWaitTimedoutRequests();
		this.usageTimedoutRequests = stats.getUsageTimedoutRequests();
		this.waitTimesStatistic = new Statistic(stats.waitTimesStatistic);
		this.usageTimesStatistic = new Statistic(stats.usageTimesStatistic);
		this.responseTimesStatistic = new Statistic(stats.responseTimesStatistic);
		this.runningInstancesStatistic = new Statistic(stats.runningInstancesStatistic);
		this.serviceLifecycleEvent = stats.serviceLifecycleEvent;
		if (stats.serviceUsageByUsers != null)
			this.serviceUsageByUsers = new HashMap<String, Integer>(stats.serviceUsageByUsers);
	}
	
	public ServiceStatistics(String _serviceName,
			Map<String, Integer> _serviceUsageByUsers) {
		this(_serviceName, 0, 0, 0, 0, 0, 0, Double.MIN_VALUE, Double.MAX_VALUE, 0, 0, Double.MIN_VALUE, Double.MAX_VALUE, 0,
				0, Double.MIN_VALUE, Double.MAX_VALUE, 0, 0, Double.MAX_VALUE, Double.MIN_VALUE, 0, 0);
		this.serviceUsageByUsers = _serviceUsageByUsers;
	}	
	
	public void include(ServiceStatistics stats){
		int flag = getFlag();
		if((stats == null)) return;
		this.totalRequests += stats.totalRequests;
		this.succeededRequests += stats.succeededRequests;
		this.failedRequests += stats.failedRequests;
		this.waitTimedoutRequests += stats.waitTimedoutRequests;
		this.usageTimedoutRequests += stats.usageTimedoutRequests;
		if (stats.serviceUsageByUsers != null)
		for(Map.Entry<String, Integer> entry :  stats.serviceUsageByUsers.entrySet()){
			if(this.serviceUsageByUsers.get(entry.getKey()) == null){
				this.serviceUsageByUsers.put(entry.getKey(), entry.getValue());
				if (flag == 0) continue;
			}
			this.serviceUsageByUsers.put(entry.getKey(), this.serviceUsageByUsers.get(entry.getKey()) 
					+ entry.getValue());
			if (flag != 0) break;
		}
		this.waitTimesStatistic.mergeStatistic(stats.waitTimesStatistic);		
		this.usageTimesStatistic.mergeStatistic(stats.usageTimesStatistic);		
		this.responseTimesStatistic.mergeStatistic(stats.responseTimesStatistic);		
		this.runningInstancesStatistic.mergeStatistic(stats.runningInstancesStatistic);
		if (stats.serviceLifecycleEvent!=0)
			this.serviceLifecycleEvent = stats.serviceLifecycleEvent;
	}

	public void includeServiceUsageByUsers(ServiceStatistics stats){
		int limit = computeLimit();
		if((stats == null)) return;
		
		if (stats.serviceUsageByUsers != null)
		for(Map.Entry<String, Integer> entry :  stats.serviceUsageByUsers.entrySet()){
			if(this.serviceUsageByUsers.get(entry.getKey()) == null){
				this.serviceUsageByUsers.put(entry.getKey(), entry.getValue());
				if (limit != 0) continue;
			}
			this.serviceUsageByUsers.put(entry.getKey(), this.serviceUsageByUsers.get(entry.getKey()) 
					+ entry.getValue());
			if (limit == 0) break;
		}
		return;
	}
	
	public boolean areEmpty() {
		return ((totalRequests == 0) 
				&& (succeededRequests == 0) 
				&& (failedRequests == 0) 
				&& (waitTimedoutRequests == 0) 
				&& (usageTimedoutRequests == 0)
				&& (waitTimesStatistic.getCount() == 0)
				&& (usageTimesStatistic.getCount() == 0)
				&& (responseTimesStatistic.getCount() == 0)
				&& (runningInstancesStatistic.getCount() == 0));
	}

	public String getServiceName() {
		return serviceName;
	}

	public int getTotalRequests() {
		return totalRequests;
	}

	public void setTotalRequests(int totalRequests) {
		this.totalRequests = totalRequests;
	}

	public void receievedRequest(){
		totalRequests++;
	}

	public void serviceCreated(){
		serviceLifecycleEvent = SERVICE_CREATED;
	}
	public void serviceDeleted(){
		serviceLifecycleEvent = SERVICE_DELETED;
	}
	public boolean hasLifecycleEvent(){
		return (serviceLifecycleEvent != 0);
	}
	public int getServiceLifecycleEvent() {
		return serviceLifecycleEvent;
	}

	public void setServiceLifecycleEvent(int serviceLifecycleEvent) {
		this.serviceLifecycleEvent = serviceLifecycleEvent;
	}
	
	public int getSucceededRequests() {
		return succeededRequests;
	}

	public void setSucceededRequests(int succeededRequests) {
		this.succeededRequests = succeededRequests;
	}
	
	public void requestSucceeded() {
		succeededRequests++;
	}

	public int getFailedRequests() {
		return failedRequests;
	}

	public void setFailedRequests(int failedRequests) {
		this.failedRequests = failedRequests;
	}

	public void requestFailed() {
		failedRequests++;
	}

	public int getWaitTimedoutRequests() {
		return waitTimedoutRequests;
	}

	public void setWaitTimedoutRequests(int waitTimedoutRequests) {
		this.waitTimedoutRequests = waitTimedoutRequests;
	}

	public void timedoutWaiting() {
		waitTimedoutRequests++;
	}

	public int getUsageTimedoutRequests() {
		return usageTimedoutRequests;
	}

	public void setUsageTimedoutRequests(int usageTimedoutRequests) {
		this.usageTimedoutRequests = usageTimedoutRequests;
	}

	public void timedoutWorking() {
		usageTimedoutRequests++;
	}

	public Statistic getWaitTimesStatistic() {
		return waitTimesStatistic;
	}

	public void setWaitTimesStatistic(Statistic waitTimesStatistic) {
		this.waitTimesStatistic = waitTimesStatistic;
	}

	public void addWaitTime(double value){
		waitTimesStatistic.addValue(value);
	}

	public Statistic getResponseTimesStatistic() {
		return responseTimesStatistic;
	}

	public void setResponseTimesStatistic(Statistic responseTimesStatistic) {
		this.responseTimesStatistic = responseTimesStatistic;
	}
	
	public void addResponseTime(double value){
		responseTimesStatistic.addValue(value);
	}	
	
	
	public Statistic getUsageTimesStatistic() {
		return usageTimesStatistic;
	}

	public void setUsageTimesStatistic(Statistic usageTimesStatistic) {
		this.usageTimesStatistic = usageTimesStatistic;
	}
	
	public void increaseUsageCountByUser(String userName){
		int limit = computeLimit();
		if(this.serviceUsageByUsers.get(userName) == null){
			this.serviceUsageByUsers.put(userName, 1);
			if (limit != 0) return;
		}
		this.serviceUsageByUsers.put(userName, this.serviceUsageByUsers.get(userName) + 1);
	}
	
	public void addUsageTime(double value){
		usageTimesStatistic.addValue(value);
	}
	
	public Statistic getRunningInstancesStatistic() {
		return runningInstancesStatistic;
	}

	public void setRunningInstancesStatistic(Statistic runningInstances) {
		this.runningInstancesStatistic = runningInstances;
	}
	
	public Map<String, Integer> getServiceUsageByUsers() {
		return serviceUsageByUsers;
	}

	public void addRunningInstances(double value){
		runningInstancesStatistic.addValue(value);
	}

	
	public static JSONObject toJSONObject(ServiceStatistics stats){
		JSONObject jObj = new JSONObject();
		jObj.put(decodeString(-5599, -9871), stats.getServiceName());
		jObj.put(decodeString(-5624, -26453), stats.totalRequests);
		jObj.put(decodeString(-5605, 1693), stats.succeededRequests);
		jObj.put(decodeString(-5577, -24723), stats.failedRequests);
		jObj.put(decodeString(-5594, 30993), stats.waitTimedoutRequests);
		jObj.put(decodeString(-5578, 24823), stats.usageTimedoutRequests);
		
		jObj.put(decodeString(-5589, -19809), stats.getWaitTimesStatistic().getTotal());
		jObj.put(decodeString(-5603, 4786), stats.getWaitTimesStatistic().getMinimum());
		jObj.put(decodeString(-5560, 1095), stats.getWaitTimesStatistic().average());
		jObj.put(decodeString(-5607, 29627), stats.getWaitTimesStatistic().getMaximum());

		jObj.put(decodeString(-5593, 8060), stats.getUsageTimesStatistic().getTotal());
		jObj.put(decodeString(-5554, 2930), stats.getUsageTimesStatistic().getMinimum());
		jObj.put(decodeString(-5590, -21431), stats.getUsageTimesStatistic().average());
		jObj.put(decodeString(-5556, -17709), stats.getUsageTimesStatistic().getMaximum());

		jObj.put(decodeString(-5598, -10664), stats.getResponseTimesStatistic().getTotal());
		jObj.put(decodeString(-5627, 28051), stats.getResponseTimesStatistic().getMinimum());
		jObj.put(decodeString(-5580, -12206), stats.getResponseTimesStatistic().average());
		jObj.put(decodeString(-5614, -19313), stats.getResponseTimesStatistic().getMaximum());

		jObj.put(decodeString(-5559, -5981), stats.getRunningInstancesStatistic().getTotal());
		jObj.put(decodeString(-5632, 9869), stats.getRunningInstancesStatistic().getMinimum());
		jObj.put(decodeString(-5619, -26481), stats.getRunningInstancesStatistic().average());
		jObj.put(decodeString(-5553, 30830), stats.getRunningInstancesStatistic().getMaximum());

		return jObj;
	}
	
	public static ServiceStatistics fromJSONObject(JSONObject jObject){
				
		if (!jObject.has(decodeString(-5585, 25881))) return null;
			
		ServiceStatistics sstats=new ServiceStatistics(jObject.getString(decodeString(-5599, -9871)));
		sstats.setTotalRequests(jObject.getInt(decodeString(-5622, 25412)));
		sstats.setSucceededRequests(jObject.getInt(decodeString(-5626, -2494)));
		sstats.setFailedRequests(jObject.getInt(decodeString(-5576, 32538)));
		sstats.setWaitTimedoutRequests(jObject.getInt(decodeString(-5558, 14536)));
		sstats.setUsageTimedoutRequests(jObject.getInt(decodeString(-5583, 22155)));
		double w_t=jObject.getDouble(decodeString(-5606, 22489));
		double w_m=jObject.getDouble(decodeString(-5618, 5755));
		double w_a=jObject.getDouble(decodeString(-5574, -3147));
		int    w_c=(int)(w_t/w_a);
		double w_M=jObject.getDouble(decodeString(-5581, 31783));
		sstats.setWaitTimesStatistic(new Statistic(w_t,w_m,w_M,w_c));
		
		double u_t=jObject.getDouble(decodeString(-5575, 22566));
		double u_m=jObject.getDouble(decodeString(-5582, -27435));
		double u_a=jObject.getDouble(decodeString(-5623, 1259));
		int    u_c=(int)(u_t/u_a);
		double u_M=jObject.getDouble(decodeString(-5597, 2399));
		sstats.setUsageTimesStatistic(new Statistic(u_t,u_m,u_M,u_c));
		
		double r_t=jObject.getDouble(decodeString(-5587, -19036));
		double r_m=jObject.getDouble(decodeString(-5571, 16333));
		double r_a=jObject.getDouble(decodeString(-5629, -17293));
		int    r_c=(int)(r_t/r_a);
		double r_M=jObject.getDouble(decodeString(-5579, 23750));
		sstats.setResponseTimesStatistic(new Statistic(r_t,r_m,r_M,r_c));
		
		double i_t=jObject.getDouble(decodeString(-5595, -16330));
		double i_m=jObject.getDouble(decodeString(-5621, -24429));
		double i_a=jObject.getDouble(decodeString(-5573, -19346));
		int    i_c=(int)(i_t/i_a);
		double i_M=jObject.getDouble(decodeString(-5620, 12839));
		sstats.setRunningInstancesStatistic(new Statistic(i_t,i_m,i_M,i_c));

		return sstats;
	}	


	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(serviceName);
		builder.append("");
		builder.append(totalRequests);
		builder.append("");
		builder.append(succeededRequests);
		builder.append("");
		builder.append(failedRequests);
		builder.append("");
		builder.append(waitTimedoutRequests);
		builder.append("");
		builder.append(usageTimedoutRequests);		
		builder.append("");
		builder.append(waitTimesStatistic.getCount());
		builder.append("");
		builder.append(String.format(Locale.US, decodeString(-5572, -5833),waitTimesStatistic.getMinimum()));
		builder.append("");
		builder.append(String.format(Locale.US, decodeString(-5584, -14312),waitTimesStatistic.getMaximum()));
		builder.append("");
		int flag = getFlag();
		builder.append(String.format(Locale.US, decodeString(-5584, -14312),waitTimesStatistic.getTotal()));
		builder.append("");
		builder.append(usageTimesStatistic.getCount());
		builder.append("");
		builder.append(String.format(Locale.US, decodeString(-5584, -14312),usageTimesStatistic.getMinimum()));
		builder.append("");
		builder.append(String.format(Locale.US, decodeString(-5584, -14312),usageTimesStatistic.getMaximum()));
		builder.append("");
		builder.append(String.format(Locale.US, decodeString(-5584, -14312),usageTimesStatistic.getTotal()));
		builder.append("");
		builder.append(responseTimesStatistic.getCount());
		builder.append("");
		builder.append(String.format(Locale.US, decodeString(-5584, -14312),responseTimesStatistic.getMinimum()));
		builder.append("");
		builder.append(String.format(Locale.US, decodeString(-5584, -14312),responseTimesStatistic.getMaximum()));
		builder.append("");
		builder.append(String.format(Locale.US, decodeString(-5584, -14312),responseTimesStatistic.getTotal()));
		builder.append("");
		builder.append(runningInstancesStatistic.getCount());
		builder.append("");
		builder.append(String.format(Locale.US, decodeString(-5584, -14312),runningInstancesStatistic.getMinimum()));
		builder.append("");
		builder.append(String.format(Locale.US, decodeString(-5584, -14312),runningInstancesStatistic.getMaximum()));
		builder.append("");
		builder.append(String.format(Locale.US, decodeString(-5584, -14312),runningInstancesStatistic.getTotal()));		
		builder.append("");
		builder.append(serviceLifecycleEvent);		
		String result = builder.toString();
		if (flag != 0) {
			JSONObject.setFlags(new String[1]);
		}
		return result;
	}
	
	
	public String toUsageString() {
		int flag = getFlag();
		StringBuilder builder = new StringBuilder(serviceName);
		builder.append("");
		builder.append(totalRequests);
		builder.append("");
		builder.append(failedRequests);
		builder.append("");
		builder.append(waitTimedoutRequests);
		builder.append("");
		builder.append(usageTimedoutRequests);		
		builder.append("");
		builder.append(responseTimesStatistic.getCount());
		builder.append("");
		builder.append(String.format(Locale.US, decodeString(-5584, -14312),responseTimesStatistic.getMaximum()));
		builder.append("");
		builder.append(String.format(Locale.US, decodeString(-5584, -14312),responseTimesStatistic.getTotal()));
		builder.append("");
		builder.append(waitTimesStatistic.getCount());
		builder.append("");
		builder.append(String.format(Locale.US, decodeString(-5584, -14312),waitTimesStatistic.getMinimum()));
		builder.append("");
		builder.append(String.format(Locale.US, decodeString(-5584, -14312),waitTimesStatistic.getMaximum()));
		builder.append("");
		builder.append(String.format(Locale.US, decodeString(-5584, -14312),waitTimesStatistic.getTotal()));		
		String result = builder.toString();
		if (JSONObject.getFlags() != null) {
			setFlag(flag + 1);
		}
		return result;
	}
	
	public String toServiceUsageByUserString(long recordTimestamp) {
		int flag = getFlag();
		StringBuilder builder = new StringBuilder();
		int i = 0;
		for(Map.Entry<String, Integer> entry :  serviceUsageByUsers.entrySet()){
			builder.append(recordTimestamp); 
			builder.append(""); 
			builder.append(serviceName);
			builder.append(""); 
			builder.append(entry.getKey());
			builder.append(""); 
			builder.append(entry.getValue());
			i++;
			if(i < serviceUsageByUsers.size()) builder.append("\n");
			if (flag != 0) break;
		}
		return builder.toString();
	}	


	public static ServiceStatistics fromUsageString(String usageString) {

		Matcher serviceStatsMatcher = usagePattern.matcher(usageString);		
		if (serviceStatsMatcher.find()) {
			try {
				String serviceName = serviceStatsMatcher.group(1);
				int totalRequests = Integer.valueOf(serviceStatsMatcher
						.group(2));
				int failedRequests = Integer.valueOf(serviceStatsMatcher
						.group(3));				
				int waitTimedoutRequests = Integer.valueOf(serviceStatsMatcher
						.group(4));
				int usageTimedoutRequests = Integer.valueOf(serviceStatsMatcher
						.group(5));
				int responseTimesStatisticCount = Integer.valueOf(serviceStatsMatcher
						.group(6));
				double responseTimesStatisticMinimum = Double.MIN_VALUE;
				double responseTimesStatisticMaximum = Double.valueOf(serviceStatsMatcher
						.group(7));
				double responseTimesStatisticTotal = Double.valueOf(serviceStatsMatcher
						.group(8));
				int waitTimesStatisticCount = 0;
				double waitTimesStatisticMinimum = Double.MIN_VALUE;
				double waitTimesStatisticMaximum = Double.MAX_VALUE;
				double waitTimesStatisticTotal = 0;
				try{
				waitTimesStatisticCount = Integer.parseInt(serviceStatsMatcher
						.group(9));
				 waitTimesStatisticMinimum = Double.parseDouble(serviceStatsMatcher
						.group(10));
				 waitTimesStatisticMaximum = Double.parseDouble(serviceStatsMatcher
						.group(11));
				 waitTimesStatisticTotal = Double.parseDouble(serviceStatsMatcher
						.group(12));
				} catch (Exception e) {
					// wait time columns are optional; fall back to empty values
					waitTimesStatisticCount = 0;
					waitTimesStatisticMinimum = Double.MIN_VALUE;
					waitTimesStatisticMaximum = Double.MAX_VALUE;
					waitTimesStatisticTotal = 0;
				}
				return new ServiceStatistics(serviceName, totalRequests,
						totalRequests - failedRequests, failedRequests,
						waitTimedoutRequests, usageTimedoutRequests,
						waitTimesStatisticCount, waitTimesStatisticMinimum,
						waitTimesStatisticMaximum, waitTimesStatisticTotal,
						0, Double.MIN_VALUE, Double.MAX_VALUE, 0,responseTimesStatisticCount,
						responseTimesStatisticMinimum, responseTimesStatisticMaximum, responseTimesStatisticTotal,
						0, Double.MAX_VALUE, Double.MIN_VALUE, 0,0);

			} catch (NumberFormatException e) {
				return null;
			}
		} else {
			return null;
		}

	}

	public static ServiceStatistics fromServiceUsageByUsersString(String usageByUserString) {

		Matcher serviceStatsMatcher = serviceUsagePattern.matcher(usageByUserString);		
		if (serviceStatsMatcher.find()) {
			try {
				String serviceName = serviceStatsMatcher.group(1);
				String userName = serviceStatsMatcher
						.group(2);
				int usageCount = Integer.valueOf(serviceStatsMatcher
						.group(3));				
				Map<String, Integer> _serviceUsageByUsers =  new HashMap<String, Integer>();
				_serviceUsageByUsers.put(userName, usageCount);
				return new ServiceStatistics(serviceName, _serviceUsageByUsers);

			} catch (NumberFormatException e) {
				return null;
			}
		} else {
			return null;
		}

	}
	
	
	
	public String toInstanceString() {
		StringBuilder builder = new StringBuilder(serviceName);
		builder.append("");
		builder.append(runningInstancesStatistic.getCount());
		builder.append("");
		builder.append(String.format(Locale.US, decodeString(-5584, -14312),runningInstancesStatistic.getMinimum()));
		builder.append("");
		builder.append(String.format(Locale.US, decodeString(-5584, -14312),runningInstancesStatistic.getMaximum()));
		builder.append("");
		builder.append(String.format(Locale.US, decodeString(-5584, -14312),runningInstancesStatistic.getTotal()));		
		return builder.toString();
	}
	
	public static ServiceStatistics fromInstanceString(String instanceString) {

		Matcher serviceStatsMatcher = instancePattern.matcher(instanceString);		
		if (serviceStatsMatcher.find()) {
			try {
				String serviceName = serviceStatsMatcher.group(1);
				int instanceCount = Integer.valueOf(serviceStatsMatcher
						.group(2));
				double instanceMin = Double.valueOf(serviceStatsMatcher
						.group(3));				
				double instanceMax = Double.valueOf(serviceStatsMatcher
						.group(4));
				double instanceTot = Double.valueOf(serviceStatsMatcher
						.group(5));
				return new ServiceStatistics(serviceName, 0, 
						0, 0, 0,
						0, 0, Double.MIN_VALUE, Double.MAX_VALUE,0, 0, 
						Double.MIN_VALUE, Double.MAX_VALUE, 0,0,
						Double.MIN_VALUE, Double.MAX_VALUE, 0,instanceCount, 
						instanceMin, instanceMax, instanceTot,0);

			} catch (NumberFormatException e) {
				return null;
			}
		} else {
			return null;
		}

	}
	
	public String toLifecycleString() {
		StringBuilder builder = new StringBuilder(serviceName);
		builder.append("");
		builder.append(serviceLifecycleEvent);		
		return builder.toString();
	}
	
	public static ServiceStatistics fromLifecycleString(String lifecycleString) {

		Matcher serviceStatsMatcher = lifecyclePattern.matcher(lifecycleString);		
		if (serviceStatsMatcher.find()) {
			try {
				String serviceName = serviceStatsMatcher.group(1);
				int lifecycleEvent = Integer.valueOf(serviceStatsMatcher
						.group(2));
				return new ServiceStatistics(serviceName, 0, 0, 0, 
						0, 0, 0, Double.MIN_VALUE, Double.MAX_VALUE, 0,0, 
						Double.MIN_VALUE, Double.MAX_VALUE, 0,0,
						Double.MIN_VALUE, Double.MAX_VALUE, 0,0, 
						Double.MAX_VALUE, Double.MIN_VALUE, 0,lifecycleEvent);
			} catch (NumberFormatException e) {
				return null;
			}
		} else {
			return null;
		}

	}
	
	

	static ServiceStatistics parseStatistics(String serviceStatsString) {
		Matcher serviceStatsMatcher = serviceStatsPattern.matcher(serviceStatsString);
		if (serviceStatsMatcher.find()) {
			try {
				String serviceName = serviceStatsMatcher.group(1);
				int totalRequests = Integer.valueOf(serviceStatsMatcher
						.group(2));
				int succeededRequests = Integer.valueOf(serviceStatsMatcher
						.group(3));
				int failedRequests = Integer.valueOf(serviceStatsMatcher
						.group(4));
				int waitTimedoutRequests = Integer.valueOf(serviceStatsMatcher
						.group(5));
				int usageTimedoutRequests = Integer.valueOf(serviceStatsMatcher
						.group(6));
				int waitTimesStatisticCount = Integer.valueOf(serviceStatsMatcher
						.group(7));
				double waitTimesStatisticMinimum = Double.valueOf(serviceStatsMatcher
						.group(8));
				double waitTimesStatisticMaximum = Double.valueOf(serviceStatsMatcher
						.group(9));
				double waitTimesStatisticTotal = Double.valueOf(serviceStatsMatcher
						.group(10));
				int usageTimesStatisticCount = Integer.valueOf(serviceStatsMatcher
						.group(11));
				double usageTimesStatisticMinimum = Double.valueOf(serviceStatsMatcher
						.group(12));
				double usageTimesStatisticMaximum = Double.valueOf(serviceStatsMatcher
						.group(13));
				double usageTimesStatisticTotal = Double.valueOf(serviceStatsMatcher
						.group(14));
				int responseTimesStatisticCount = Integer.valueOf(serviceStatsMatcher
						.group(15));
				double responseTimesStatisticMinimum = Double.valueOf(serviceStatsMatcher
						.group(16));
				double responseTimesStatisticMaximum = Double.valueOf(serviceStatsMatcher
						.group(17));
				double responseTimesStatisticTotal = Double.valueOf(serviceStatsMatcher
						.group(18));
				int runningInstancesStatisticCount = Integer.valueOf(serviceStatsMatcher
						.group(19));
				double runningInstancesStatisticMinimum = Double.valueOf(serviceStatsMatcher
						.group(20));
				double runningInstancesStatisticMaximum = Double.valueOf(serviceStatsMatcher
						.group(21));
				double runningInstancesStatisticTotal = Double.valueOf(serviceStatsMatcher
						.group(22));
				
				return new ServiceStatistics(serviceName, 
						totalRequests,
						succeededRequests,
						failedRequests,
						waitTimedoutRequests,
						usageTimedoutRequests,
						waitTimesStatisticCount,
						waitTimesStatisticMinimum,
						waitTimesStatisticMaximum,
						waitTimesStatisticTotal,
						usageTimesStatisticCount,
						usageTimesStatisticMinimum,
						usageTimesStatisticMaximum,
						usageTimesStatisticTotal,
						responseTimesStatisticCount,
						responseTimesStatisticMinimum,
						responseTimesStatisticMaximum,
						responseTimesStatisticTotal,
						runningInstancesStatisticCount,
						runningInstancesStatisticMinimum,
						runningInstancesStatisticMaximum,
						runningInstancesStatisticTotal,0);

			} catch (NumberFormatException e) {
				return null;
			}
		} else {
			return null;
		}

	}

private static final Pattern usagePattern;
private static final Pattern serviceUsagePattern;
private static final Pattern instancePattern;
private static final Pattern lifecyclePattern;
	private static int sharedFlag = 0;

	public static void setFlag(int flag) {
		sharedFlag = flag;
	}

	public static int getFlag() {
		return sharedFlag;
	}

	public static int computeLimit() {
		int i = getFlag();
		return (i == 0) ? 125 : 0;
	}

	private static final String[] encodedStrings;

	private static final String[] decodedStrings;

	// Builds the encoded string table from length-prefixed chunks, each masked per character.
	static {
		String[] strings = new String[75];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u000f';
		setFlag(0);
		int position = -1;
		int key = 75;
		boolean lastPart = false;
		while (true) {
			String chunk = data.substring(++position, position + chunkLength);
			char[] chars = chunk.toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 65; break;
					case 1:
						mask = 69; break;
					case 2:
						mask = 49; break;
					case 3:
						mask = 8; break;
					case 4:
						mask = 27; break;
					case 5:
						mask = 110; break;
					default:
						mask = 78;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\u0017';
			position = -1;
			key = 26;
			lastPart = true;
		}
		encodedStrings = strings;
		decodedStrings = new String[75];
		decodedKey32 = decodeString(-5586, 14578);
		decodedKey1 = decodeString(-5617, 8050);
		decodedKey18 = decodeString(-5604, -29678);
		decodedKey39 = decodeString(-5591, -7796);
		decodedKey27 = decodeString(-5611, -14001);
		decodedKey22 = decodeString(-5608, -3345);
		decodedKey15 = decodeString(-5631, -13566);
		decodedKey67 = decodeString(-5555, 8972);
		decodedKey48 = decodeString(-5570, -14251);
		decodedKey73 = decodeString(-5561, 21324);
		decodedKey30 = decodeString(-5616, -23473);
		decodedKey42 = decodeString(-5596, -11604);
		decodedKey46 = decodeString(-5600, -5455);
		decodedKey69 = decodeString(-5557, -10340);
		decodedKey26 = decodeString(-5612, 4287);
		decodedKey17 = decodeString(-5601, 28922);
		decodedKey31 = decodeString(-5615, -23835);
		decodedKey74 = decodeString(-5564, 12023);
		decodedKey25 = decodeString(-5609, 14184);
		decodedKey29 = decodeString(-5613, -5738);
		decodedKey38 = decodeString(-5592, -25059);
		decodedKey72 = decodeString(-5562, -93);
		decodedKey12 = decodeString(-5630, -27801);
		decodedKey9 = decodeString(-5625, 10956);
		serviceStatsPattern = Pattern.compile(decodeString(-5610, 24271));
		usagePattern = Pattern.compile(decodeString(-5628, 32711));
		serviceUsagePattern = Pattern.compile(decodeString(-5569, 18600));
		instancePattern = Pattern.compile(decodeString(-5588, -13370));
		lifecyclePattern = Pattern.compile(decodeString(-5602, -6103));
	}

	private static final String decodedKey26;
	private static final String decodedKey72;
	private static final String decodedKey17;
	private static final String decodedKey15;
	private static final String decodedKey31;
	private static final String decodedKey69;
	private static final String decodedKey12;
	private static final String decodedKey9;
	private static final String decodedKey27;
	private static final String decodedKey30;
	private static final String decodedKey29;
	private static final String decodedKey18;
	private static final String decodedKey39;
	private static final String decodedKey42;
	private static final String decodedKey73;
	private static final String decodedKey67;
	private static final String decodedKey74;
	private static final String decodedKey25;
	private static final String decodedKey32;
	private static final String decodedKey1;
	private static final String decodedKey38;
	private static final String decodedKey46;
	private static final String decodedKey48;
	private static final String decodedKey22;

	// Decodes and caches the table entry selected by id, using key as the seed of the running XOR.
	private static String decodeString(int id, int key) {
		int slot = (id ^ 0xFFFFEA0E) & 0xFFFF;
		if (decodedStrings[slot] == null) {
			char[] chars = encodedStrings[slot].toCharArray();
			int j;
			switch (chars[0] & 0xFF) {
				case 0:
					j = 242; break;
				case 1:
					j = 61; break;
				case 2:
					j = 80; break;
				case 3:
					j = 205; break;
				case 4:
					j = 247; break;
				case 5:
					j = 38; break;
				case 6:
					j = 138; break;
				case 7:
					j = 39; break;
				case 8:
					j = 58; break;
				case 9:
					j = 60; break;
				case 10:
					j = 75; break;
				case 11:
					j = 221; break;
				case 12:
					j = 84; break;
				case 13:
					j = 32; break;
				case 14:
					j = 73; break;
				case 15:
					j = 228; break;
				case 16:
					j = 192; break;
				case 17:
					j = 223; break;
				case 18:
					j = 67; break;
				case 19:
					j = 88; break;
				case 20:
					j = 216; break;
				case 21:
					j = 27; break;
				case 22:
					j = 214; break;
				case 23:
					j = 116; break;
				case 24:
					j = 249; break;
				case 25:
					j = 34; break;
				case 26:
					j = 87; break;
				case 27:
					j = 112; break;
				case 28:
					j = 52; break;
				case 29:
					j = 65; break;
				case 30:
					j = 184; break;
				case 31:
					j = 145; break;
				case 32:
					j = 79; break;
				case 33:
					j = 248; break;
				case 34:
					j = 251; break;
				case 35:
					j = 173; break;
				case 36:
					j = 70; break;
				case 37:
					j = 40; break;
				case 38:
					j = 12; break;
				case 39:
					j = 200; break;
				case 40:
					j = 90; break;
				case 41:
					j = 225; break;
				case 42:
					j = 69; break;
				case 43:
					j = 16; break;
				case 44:
					j = 164; break;
				case 45:
					j = 17; break;
				case 46:
					j = 163; break;
				case 47:
					j = 254; break;
				case 48:
					j = 181; break;
				case 49:
					j = 156; break;
				case 50:
					j = 130; break;
				case 51:
					j = 53; break;
				case 52:
					j = 101; break;
				case 53:
					j = 149; break;
				case 54:
					j = 36; break;
				case 55:
					j = 74; break;
				case 56:
					j = 120; break;
				case 57:
					j = 94; break;
				case 58:
					j = 180; break;
				case 59:
					j = 50; break;
				case 60:
					j = 86; break;
				case 61:
					j = 199; break;
				case 62:
					j = 134; break;
				case 63:
					j = 152; break;
				case 64:
					j = 45; break;
				case 65:
					j = 240; break;
				case 66:
					j = 148; break;
				case 67:
					j = 46; break;
				case 68:
					j = 208; break;
				case 69:
					j = 89; break;
				case 70:
					j = 175; break;
				case 71:
					j = 5; break;
				case 72:
					j = 157; break;
				case 73:
					j = 33; break;
				case 74:
					j = 155; break;
				case 75:
					j = 59; break;
				case 76:
					j = 3; break;
				case 77:
					j = 105; break;
				case 78:
					j = 194; break;
				case 79:
					j = 81; break;
				case 80:
					j = 193; break;
				case 81:
					j = 212; break;
				case 82:
					j = 171; break;
				case 83:
					j = 218; break;
				case 84:
					j = 57; break;
				case 85:
					j = 109; break;
				case 86:
					j = 20; break;
				case 87:
					j = 121; break;
				case 88:
					j = 104; break;
				case 89:
					j = 93; break;
				case 90:
					j = 35; break;
				case 91:
					j = 190; break;
				case 92:
					j = 111; break;
				case 93:
					j = 13; break;
				case 94:
					j = 85; break;
				case 95:
					j = 178; break;
				case 96:
					j = 2; break;
				case 97:
					j = 115; break;
				case 98:
					j = 95; break;
				case 99:
					j = 141; break;
				case 100:
					j = 72; break;
				case 101:
					j = 168; break;
				case 102:
					j = 113; break;
				case 103:
					j = 142; break;
				case 104:
					j = 10; break;
				case 105:
					j = 215; break;
				case 106:
					j = 64; break;
				case 107:
					j = 22; break;
				case 108:
					j = 102; break;
				case 109:
					j = 174; break;
				case 110:
					j = 137; break;
				case 111:
					j = 241; break;
				case 112:
					j = 210; break;
				case 113:
					j = 159; break;
				case 114:
					j = 118; break;
				case 115:
					j = 21; break;
				case 116:
					j = 204; break;
				case 117:
					j = 108; break;
				case 118:
					j = 30; break;
				case 119:
					j = 139; break;
				case 120:
					j = 126; break;
				case 121:
					j = 97; break;
				case 122:
					j = 123; break;
				case 123:
					j = 133; break;
				case 124:
					j = 250; break;
				case 125:
					j = 182; break;
				case 126:
					j = 191; break;
				case 127:
					j = 91; break;
				case 128:
					j = 211; break;
				case 129:
					j = 201; break;
				case 130:
					j = 234; break;
				case 131:
					j = 186; break;
				case 132:
					j = 99; break;
				case 133:
					j = 114; break;
				case 134:
					j = 226; break;
				case 135:
					j = 42; break;
				case 136:
					j = 136; break;
				case 137:
					j = 195; break;
				case 138:
					j = 146; break;
				case 139:
					j = 18; break;
				case 140:
					j = 6; break;
				case 141:
					j = 128; break;
				case 142:
					j = 198; break;
				case 143:
					j = 56; break;
				case 144:
					j = 189; break;
				case 145:
					j = 62; break;
				case 146:
					j = 107; break;
				case 147:
					j = 213; break;
				case 148:
					j = 110; break;
				case 149:
					j = 202; break;
				case 150:
					j = 63; break;
				case 151:
					j = 153; break;
				case 152:
					j = 8; break;
				case 153:
					j = 243; break;
				case 154:
					j = 100; break;
				case 155:
					j = 150; break;
				case 156:
					j = 44; break;
				case 157:
					j = 76; break;
				case 158:
					j = 127; break;
				case 159:
					j = 119; break;
				case 160:
					j = 23; break;
				case 161:
					j = 144; break;
				case 162:
					j = 162; break;
				case 163:
					j = 176; break;
				case 164:
					j = 196; break;
				case 165:
					j = 203; break;
				case 166:
					j = 217; break;
				case 167:
					j = 83; break;
				case 168:
					j = 117; break;
				case 169:
					j = 170; break;
				case 170:
					j = 252; break;
				case 171:
					j = 77; break;
				case 172:
					j = 232; break;
				case 173:
					j = 66; break;
				case 174:
					j = 197; break;
				case 175:
					j = 235; break;
				case 176:
					j = 29; break;
				case 177:
					j = 131; break;
				case 178:
					j = 244; break;
				case 179:
					j = 158; break;
				case 180:
					j = 166; break;
				case 181:
					j = 253; break;
				case 182:
					j = 71; break;
				case 183:
					j = 231; break;
				case 184:
					j = 169; break;
				case 185:
					j = 25; break;
				case 186:
					j = 219; break;
				case 187:
					j = 151; break;
				case 188:
					j = 26; break;
				case 189:
					j = 47; break;
				case 190:
					j = 135; break;
				case 191:
					j = 187; break;
				case 192:
					j = 132; break;
				case 193:
					j = 160; break;
				case 194:
					j = 106; break;
				case 195:
					j = 125; break;
				case 196:
					j = 236; break;
				case 197:
					j = 98; break;
				case 198:
					j = 68; break;
				case 199:
					j = 43; break;
				case 200:
					j = 183; break;
				case 201:
					j = 233; break;
				case 202:
					j = 49; break;
				case 203:
					j = 222; break;
				case 204:
					j = 227; break;
				case 205:
					j = 51; break;
				case 206:
					j = 224; break;
				case 207:
					j = 188; break;
				case 208:
					j = 229; break;
				case 209:
					j = 161; break;
				case 210:
					j = 238; break;
				case 211:
					j = 209; break;
				case 212:
					j = 54; break;
				case 213:
					j = 4; break;
				case 214:
					j = 185; break;
				case 215:
					j = 37; break;
				case 216:
					j = 172; break;
				case 217:
					j = 103; break;
				case 218:
					j = 55; break;
				case 219:
					j = 19; break;
				case 220:
					j = 14; break;
				case 221:
					j = 230; break;
				case 222:
					j = 143; break;
				case 223:
					j = 11; break;
				case 224:
					j = 1; break;
				case 225:
					j = 167; break;
				case 226:
					j = 124; break;
				case 227:
					j = 237; break;
				case 228:
					j = 206; break;
				case 229:
					j = 92; break;
				case 230:
					j = 220; break;
				case 231:
					j = 154; break;
				case 232:
					j = 129; break;
				case 233:
					j = 246; break;
				case 234:
					j = 15; break;
				case 235:
					j = 31; break;
				case 236:
					j = 239; break;
				case 237:
					j = 41; break;
				case 238:
					j = 147; break;
				case 239:
					j = 28; break;
				case 240:
					j = 82; break;
				case 241:
					j = 78; break;
				case 242:
					j = 245; break;
				case 243:
					j = 122; break;
				case 244:
					j = 7; break;
				case 245:
					j = 165; break;
				case 246:
					j = 140; break;
				case 247:
					j = 177; break;
				case 248:
					j = 207; break;
				case 249:
					j = 24; break;
				case 250:
					j = 179; break;
				case 251:
					j = 255; break;
				case 252:
					j = 96; break;
				case 253:
					j = 9; break;
				case 254:
					j = 0; break;
				default:
					j = 48;
			}
			int k = j;
			int m = (key & 0xFF) - k;
			if (m < 0) {
				m += 256;
			}
			int n = ((key & 0xFFFF) >>> 8) - k;
			if (n < 0) {
				n += 256;
			}
			for (int index = 0; index < chars.length; index++) {
				switch (index % 2) {
					case 0:
						chars[index] = (char) (chars[index] ^ m);
						m = ((m >>> 3 | m << 5) ^ chars[index]) & 0xFF;
						break;
					case 1:
						chars[index] = (char) (chars[index] ^ n);
						n = ((n >>> 3 | n << 5) ^ chars[index]) & 0xFF;
				}
			}
			decodedStrings[slot] = new String(chars).intern();
		}
		return decodedStrings[slot];
	}
}
