package ql;

public interface w_2 {
}
