package valrinor.common;

// 외부 Activity 에서 통신을 이용하기 위해 Listener 선언
public interface OnLoadFinishListener
{
    // 정상적인 경우 클라이언트에 전달하는 onLoadFinish
    // return <resCode>200 & result<Http 통신 결과>입니다.
    public void onLoadFinish(int code, String result);
  
    // 정상적이지 않은 경우 클라이언트에 전달하는 onLoadFail
    // return <Error Code>
    public void onLoadFail(int reqCode, int error);
    
    // 반환되는 Data가 없는 경우
    public void onLoadFinish(int reqCode, int error);
}
