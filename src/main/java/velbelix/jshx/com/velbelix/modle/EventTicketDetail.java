package velbelix.jshx.com.velbelix.modle;

public class EventTicketDetail extends EventTicket { //娱乐门票详情, 与 EventTicket 同一返回 (PY00004)
}
