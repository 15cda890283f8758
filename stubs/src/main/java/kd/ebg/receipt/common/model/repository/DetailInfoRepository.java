package kd.ebg.receipt.common.model.repository;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import kd.ebg.receipt.common.model.DetailInfo;

/** Stand-in for the platform's detail store, in memory by account and bank version. */
public class DetailInfoRepository {
    private final Map<String, List<DetailInfo>> details = new ConcurrentHashMap<>();

    public void save(String accNo, String bankVersionID, List<DetailInfo> list) {
        details.computeIfAbsent(accNo + "|" + bankVersionID, k -> new ArrayList<>()).addAll(list);
    }

    public List<DetailInfo> findByAccNoAndBankVersionIDAndTransDateBetween(String accNo, String bankVersionID,
                                                                         LocalDate from, LocalDate to) {
        return details.getOrDefault(accNo + "|" + bankVersionID, List.of()).stream()
                .filter(d -> !d.getTransDate().isBefore(from) && !d.getTransDate().isAfter(to))
                .collect(Collectors.toList());
    }
}
